package remoteaudio

import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import app.connection2.AppProvider
import app.connection2.MessageType
import app.contacts.ContactStore
import app.features2.FeatureManager
import app.navigation.Navigator
import com.norvivex.flex.NorvivexProto
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.features.remote_audio.RemoteAudioIncomingAcceptDialog
import com.norvivex.flex.service.NorvivexService
import com.norvivex.flex.service.managers.dialog_manager.view.FlexDialogActivity
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.HubLink.Companion.await
import com.norvivex.flex.start.StartApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A peer's ambient-listening request asks this user in a dialog naming the peer; the accept answers the peer and shows the ongoing notification. */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class RemoteAudioTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun peersRequestIsAcceptedInItsDialog() {
        Robolectric.buildService(NorvivexService::class.java).create().startCommand(0, 1)
        val link = HubLink()
        val features = link.hub.get(FeatureManager::class.java)
        if (features.context == null) features.context = RuntimeEnvironment.getApplication()
        features.enableFeature(RemoteAudioFeature::class.java)
        val feature = features.getFeature(RemoteAudioFeature::class.java)
        link.addContact("ben", 3)
        link.hub.get(ContactStore::class.java).getSelected().setStringConfig("alntf", "1") // the ongoing notification is on

        feature.getStore().onMessage(MessageType.Notification,
            NorvivexProto.Notification.newBuilder().setType(RemoteAudioFeature.REQUEST).setActor(3).build())
        assertTrue(AppProvider.getComponent(Navigator::class.java)!!.isShown(RemoteAudioIncomingAcceptDialog::class.java))
        val activity = Robolectric.buildActivity(FlexDialogActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<RemoteAudioIncomingAcceptDialog>().single()
        assertEquals(3, dialog.userId)

        dialog.binding!!.btnYes.performClick()
        val answer = await { link.sent<NorvivexProto.Notification>(MessageType.Notification).firstOrNull { it.type == RemoteAudioFeature.ACCEPTED } }
        assertEquals(listOf(3), answer.receiversList)
        assertTrue(feature.isHeardBy(3))
        val notifications = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertNotNull(shadowOf(notifications).getNotification(3003))
    }
}
