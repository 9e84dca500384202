package app.dorretix

import app.connection2.MessageSink
import app.connection2.MessageType
import app.feature.CallType
import app.features2.FeatureManager
import app.ptt.CallServiceContract
import com.norvivex.flex.NorvivexProto
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.features.ptvm_call.ui.view.TTPtvMActivity
import com.norvivex.flex.service.NorvivexService
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.StartApp
import feature.CallGroup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A group's "Video push (PtvM)" opens the conference screen, whose capture follows this user's floor while it shows. */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class PtvmGroupPushTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun theGroupEntryOpensTheScreenWhoseCaptureFollowsTheFloor() {
        Robolectric.buildService(NorvivexService::class.java).create()
        val link = HubLink()
        val users = link.hub.userMessageHandler
        users.onMessage(MessageType.UserState, NorvivexProto.UserState.newBuilder().setSession(2).setUserId(2).setName("anna1").build())
        users.onMessage(MessageType.ServerSync, NorvivexProto.ServerSync.newBuilder().setSession(2).build())
        val features = link.hub.get(FeatureManager::class.java)
        features.enableFeature(DorreTixFeature::class.java)
        val feature = features.getFeature(DorreTixFeature::class.java)
        val group = object : CallGroup {
            override fun getItems() = emptyList<app.model.User2>()
            override fun getConfig() = CallType.PTVM_CALL
        }
        val app = RuntimeEnvironment.getApplication()
        feature.createAction(group)!!.performAction(app)
        val started = shadowOf(app).nextStartedActivity
        assertEquals(TTPtvMActivity::class.java.name, started.component!!.className)
        val screen = Robolectric.buildActivity(TTPtvMActivity::class.java, started).setup()

        val ptt = link.hub.get(CallServiceContract::class.java)
        fun floor(mine: Boolean) {
            ptt.requestPtt(mine, 0)
            val update = NorvivexProto.PttUpdate.newBuilder()
            (ptt as MessageSink).onMessage(MessageType.PttUpdate, (if (mine) update.setGrantedSession(2) else update).build())
        }
        floor(true)
        HubLink.await { feature.callComponent().presenter.isCapturing.takeIf { it } }
        floor(false)
        HubLink.await { (!feature.callComponent().presenter.isCapturing).takeIf { it } }
        screen.pause().stop().destroy()
    }
}
