package app.adapters

import analytics.CallAnalytics
import android.media.AudioManager
import app.connection2.AppProvider
import app.connection2.MessageType
import app.contacts.ContactStore
import app.dorretix.DorreTixFeature
import app.emergency2.TransmitController
import app.features2.FeatureManager
import app.model.User2
import app.profilefields.DefaultRoleStatusProvider
import app.speech.SpeechController
import app.ui.base.DefaultSchedulerProvider
import app.userprofile2.UserProfileRepository
import com.norvivex.flex.NorvivexProto
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.service.NorvivexService
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.StartApp
import dispatchserver.GatewaySession
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import profilestatus.UserListStatusPresenter
import userprofile.UserListStatusHolder
import userprofile2.StatusListListener
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/**
 * First-commit lambdas without a parameter type, handed to the kinded adapters, run with what their stream
 * gives them (the adapters took `(Nothing) -> Any?`, so each such lambda threw ClassCastException when called).
 */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class KindedAdapterLambdaTest {
    @After
    fun stop() {
        RxJavaPlugins.reset()
        stopKoin()
    }

    private fun state(vararg config: Pair<String, String>) = NorvivexProto.UserState.newBuilder().setSession(2).setUserId(2).setName("anna1")
        .apply { config.forEach { (k, v) -> addConfig(NorvivexProto.KeyValue.newBuilder().setKey(k).setValue(v)) } }.build()

    /** The session service started, with anna (session 2) synchronised as the user with [config]. */
    private fun signIn(vararg config: Pair<String, String>) {
        Robolectric.buildService(NorvivexService::class.java).create()
        val users = AppProvider.app!!.userMessageHandler
        users.onMessage(MessageType.UserState, state(*config))
        users.onMessage(MessageType.ServerSync, NorvivexProto.ServerSync.newBuilder().setSession(2).build())
        HubLink.await { AppProvider.getComponent(ContactStore::class.java)!!.getSelected().takeIf { it.id == 2 } }
    }

    @Test
    fun speechFollowsTheUsersEttsConfig() {
        signIn("etts" to "1")
        val speech = AppProvider.container!!.get(SpeechController::class.java)
        HubLink.await { speech.isReady().takeIf { it } }
        HubLink.await {
            AppProvider.app!!.userMessageHandler.onMessage(MessageType.UserState, state("etts" to "0"))
            (!speech.isReady()).takeIf { it }
        }
    }

    @Test
    fun emergencyAudioIsPausedAfterItsTimer() {
        val timers = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { timers }
        signIn("volume_max_in_alarm" to "1")
        val audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager::class.java)
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0)

        // the emergency's transmission raises the volumes to their maximum until its 60 s timer pauses it
        GlobalContext.get().get<TransmitController>().startPttWithTimeout(false)
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC))
        timers.advanceTimeBy(59, TimeUnit.SECONDS)
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC))
        timers.advanceTimeBy(1, TimeUnit.SECONDS)
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
    }

    @Test
    fun theUserListIsHandedItsUsersStatuses() {
        val session = GatewaySession()
        try {
            // as the profile model joins them; no line gives the schema id (README), so the seed's schema 1 is given here
            val profiles = UserProfileRepository(session.gateway.userProfileApi, lq.a_2.c(setOf(2)), RuntimeEnvironment.getApplication().resources, lq.a_2.c(1))
            val loaded = CopyOnWriteArrayList<UserListStatusHolder?>()
            UserListStatusPresenter(profiles, DefaultRoleStatusProvider(m1.GsonMapper()), DefaultSchedulerProvider()).bindView(object : StatusListListener {
                override fun onItemsLoaded(items: List<UserListStatusHolder?>?) { loaded.addAll(items.orEmpty()) }
            })
            assertEquals(2, HubLink.await { loaded.firstOrNull() }.userId)
        } finally {
            session.close()
        }
    }

    @Test
    fun theCallActionsCountTheCallsUserChangesAndRefreshes() {
        signIn()
        val features = AppProvider.app!!.get(FeatureManager::class.java)
        features.enableFeature(DorreTixFeature::class.java)
        val call = features.getFeature(DorreTixFeature::class.java).callManager.listener
        val analytics = AppProvider.app!!.get(CallAnalytics::class.java)
        call.hangUpUser(User2().apply { id = 3 })
        HubLink.await { analytics.userChanges.takeIf { it == 1 } }
        call.setChannelName("conference ptv#1")
        HubLink.await { analytics.singleCalls.takeIf { it == 1 } }
    }
}
