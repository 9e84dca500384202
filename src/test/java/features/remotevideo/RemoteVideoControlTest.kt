package features.remotevideo

import app.connection2.MessageType
import app.contacts.ContactStore
import app.features2.FeatureManager
import app.navigation.Navigator
import com.norvivex.flex.NorvivexProto
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.ctech.R
import com.norvivex.flex.features.remote_video_control.view.ValraRiaFragmentPlayer
import com.norvivex.flex.service.NorvivexService
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.HubLink.Companion.await
import com.norvivex.flex.start.StartApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A user's front camera is asked for from their menu, and once they accept their stream opens in the player. */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class RemoteVideoControlTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun askedFrontCameraPlaysOnceTheUserAccepts() {
        Robolectric.buildService(NorvivexService::class.java).create()
        val link = HubLink()
        link.hub.get(ContactStore::class.java).getSelected().apply { remoteControlEnabled = true; setStringConfig("rvs", "1") }
        val ben = link.addContact("ben", 3).apply { online = true; remoteControlEnabled = true; setStringConfig("rvs", "1") }
        val features = link.hub.get(FeatureManager::class.java)
        if (features.context == null) features.context = RuntimeEnvironment.getApplication()
        features.enableFeature(RemoteVideoPlugin::class.java)
        val plugin = features.getFeature(RemoteVideoPlugin::class.java)

        plugin.getItems(ben)!!.single { it.title == R.string.feature_remote_video_control_front_camera_start }
            .performAction(RuntimeEnvironment.getApplication())
        val request = await { link.sent<NorvivexProto.Notification>(MessageType.Notification).firstOrNull { it.type == ValraRiaManager.REQUEST } }
        assertEquals(listOf(3), request.receiversList)
        assertEquals("2", request.configList.single { it.key == ValraRiaManager.CAMERA }.value)

        plugin.getStore()!!.onMessage(MessageType.Notification, NorvivexProto.Notification.newBuilder().setType(ValraRiaManager.ACCEPTED).setActor(3)
            .addConfig(NorvivexProto.KeyValue.newBuilder().setKey(ValraRiaManager.CAMERA).setValue("2")).build())
        assertTrue(link.hub.get(Navigator::class.java).isShown(ValraRiaFragmentPlayer::class.java))
        assertEquals(ben, plugin.session!!.activeRemoteUser)
    }
}
