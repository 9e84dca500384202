package app.reply

import android.content.Intent
import app.connection2.MessageType
import app.contacts.ContactStore
import app.features2.FeatureManager
import app.model.User2
import com.norvivex.flex.NorvivexProto
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.StartApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import remoteaudio.RemoteAudioFeature

/** Another app's intent accepts a peer's ambient listening: the peer gets the app's acceptance and the listening is shown. */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class ExternalAcceptTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun anotherAppsAcceptAnswersThePeer() {
        val hub = HubLink.signIn(User2().apply { id = 1; username = "anna" }, RemoteAudioFeature::class.java)
        val link = HubLink()
        link.addContact("ben", 3)
        hub.get(ContactStore::class.java).getSelected().setStringConfig("alntf", "1") // the ongoing notification is on
        val app = RuntimeEnvironment.getApplication()

        app.sendBroadcast(Intent("com.norvivex.api.remote.listening").setPackage(app.packageName)
            .putExtra("remoteAudioUser", 3).putExtra("remoteAudioAccept", true))

        val answer = HubLink.await {
            link.sent<NorvivexProto.Notification>(MessageType.Notification).firstOrNull { it.type == RemoteAudioFeature.ACCEPTED }
        }
        assertEquals(listOf(3), answer.receiversList)
        assertTrue(hub.get(FeatureManager::class.java).getFeature(RemoteAudioFeature::class.java).isHeardBy(3))
    }
}
