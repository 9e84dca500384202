package com.norvivex.flex.features.broadcast_call

import android.os.Looper
import app.communication.preset.CommunicationType
import app.communication.preset.NotificationScheduler
import app.connection2.AppProvider
import app.connection2.MessageType
import app.features2.FeatureManager
import app.signaling.logs.CallEventListener
import com.norvivex.flex.NorvivexProto
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.features.broadcast_call.view.BroadcastCallActivity
import com.norvivex.flex.service.NorvivexService
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.HubLink.Companion.await
import com.norvivex.flex.start.StartApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A broadcast call preset to ben (online, as the server announces him) opens the broadcast screen, which makes ben a listener of the user's channel. */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class BroadcastCallTest {
    @After
    fun stop() = stopKoin()

    private fun state(id: Int, name: String) =
        NorvivexProto.UserState.newBuilder().setSession(id).setUserId(id).setName(name).build()

    @Test
    fun broadcastPresetMakesItsUsersListenersOfTheUsersChannel() {
        Robolectric.buildService(NorvivexService::class.java).create()
        val features = AppProvider.app!!.get(FeatureManager::class.java)
        if (features.context == null) features.context = RuntimeEnvironment.getApplication()
        features.enableFeature(CallEventListener::class.java)
        val link = HubLink()
        AppProvider.app!!.mediaManager.onMessage(MessageType.ChannelState, NorvivexProto.ChannelState.newBuilder().setChannelId(5).setName("Field team").build())
        val users = AppProvider.app!!.userMessageHandler
        users.onMessage(MessageType.UserState, state(7, "me").toBuilder().setChannelId(5).build())
        users.onMessage(MessageType.ServerSync, NorvivexProto.ServerSync.newBuilder().setSession(7).build())
        users.onMessage(MessageType.UserState, state(12, "ben"))

        val app = RuntimeEnvironment.getApplication()
        GlobalContext.get().get<NotificationScheduler>().postNotification(app, CommunicationType.Broadcast, listOf(12), emptyList())
        val started = shadowOf(app).nextStartedActivity
        assertEquals(BroadcastCallActivity::class.java.name, started.component!!.className)
        Robolectric.buildActivity(BroadcastCallActivity::class.java, started).setup()
        shadowOf(Looper.getMainLooper()).idle()

        val listen = await { link.sent<NorvivexProto.UserState>(MessageType.UserState).firstOrNull { it.userId == 12 } }
        assertEquals(listOf(5L), listen.listeningChannelsList)
    }
}
