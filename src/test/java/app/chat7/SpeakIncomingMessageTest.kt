package app.chat7

import android.os.Looper
import android.speech.tts.TextToSpeech
import app.chat.MessageApi
import app.connection2.MessageType
import app.connection2.AppProvider
import app.contacts.ContactStore
import app.contacts.UserManagerImpl
import app.features2.FeatureManager
import app.model.User2
import app.speech.SpeechController
import app.speech.TtsSpeaker
import com.norvivex.flex.AppPreferences
import com.norvivex.flex.NorvivexProto.TAMessage
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.start.HubLink.Companion.await
import com.norvivex.flex.start.StartApp
import connection2.ConnectionInfo
import dispatchserver.AppLinkTest
import dispatchserver.GatewaySession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowTextToSpeech
import java.util.Locale

/**
 * Speaking incoming messages: ben's text, relayed by the stand-in server to anna's session, goes from the chat feature
 * (LoadMessagesUseCase, SpeechAnnouncer.speakMessage) to the speech controller's incoming-message entry, which speaks it
 * while the speech setting "incoming messages" (tts_features 1) is chosen and not once it is not; anna's config turns
 * speech on ("etts"). The state machine is started past the genuine-build check as ServerSessionTest starts it.
 */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class SpeakIncomingMessageTest {
    @get:Rule
    val session = GatewaySession()

    @Test
    fun bensMessageIsSpokenWhileIncomingMessagesAreChosenAndNotOnceTheyAreNot() {
        val app = RuntimeEnvironment.getApplication()
        val settings = AppPreferences(app).preferences
        settings.edit().putStringSet("tts_features", setOf("1")).commit()
        // anna's config turns speech on: the speech controller reads it from the user the service starts with
        session.server.users[2]!!.config["etts"] = "1"
        (AppProvider.app!!.get(ContactStore::class.java) as UserManagerImpl).currentUser = User2().apply {
            id = 2; index = 2; username = "anna"; setStringConfig("etts", "1") }
        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH)
        val hub = session.joinApp()
        val manager = hub.getConnectionManager()
        val loop = session.signIn(hub)
        try {
            await { (manager.getConnectionState().state == ConnectionInfo.ConnectionState.Synchronised).takeIf { it } }
            hub.get(FeatureManager::class.java).enableFeature(ChatFeature::class.java)
            val engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
            engine.onInitListener.onInit(TextToSpeech.SUCCESS)
            val ben = AppLinkTest.AppLink(session.server, "ben", "ben1").synced()
            fun write(text: String) = ben.conn.sendTcpMessage(MessageType.TAMessage, TAMessage.newBuilder().setUserId(2).setText(text), null)

            // the chat feature subscribes on another thread, so ben writes again now and then until one is through
            var turn = 0
            assertEquals("At the north gate", await { if (turn++ % 20 == 0) write("At the north gate"); engine.lastSpokenText })

            settings.edit().putStringSet("tts_features", setOf("2")).commit()
            val speech = hub.get(SpeechController::class.java) as TtsSpeaker
            await { speech.features.takeIf { TtsSpeaker.Feature2.INCOMING_MESSAGE !in it } }
            engine.clearLastSpokenText()
            val received = GlobalContext.get().get<MessageApi>().getCurrentMessage().test()
            write("Back at the depot")
            await { received.values().firstOrNull { it.text == "Back at the depot" } }
            shadowOf(Looper.getMainLooper()).idle()
            assertNull(engine.lastSpokenText)
        } finally {
            loop.stop()
        }
    }
}
