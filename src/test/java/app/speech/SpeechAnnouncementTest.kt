package app.speech

import android.os.Looper
import android.speech.tts.TextToSpeech
import app.connection2.AppProvider
import com.norvivex.flex.AppPreferences
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.start.StartApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowTextToSpeech
import java.util.Locale

/**
 * Spoken announcements: once the TextToSpeech engine is up, the hub's speech controller speaks a joined
 * channel with the phrase of the voice's language, and only the announcements the settings choose.
 */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class SpeechAnnouncementTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun aJoinedChannelIsSpokenWithItsPhraseAndUnchosenAnnouncementsAreNot() {
        val app = RuntimeEnvironment.getApplication()
        val speech = AppProvider.container!!.get(SpeechController::class.java)
        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH)
        AppPreferences(app).preferences.edit().putStringSet("tts_features", setOf("1", "2")).commit()
        speech.initialize(app, true)
        val engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        engine.onInitListener.onInit(TextToSpeech.SUCCESS)
        assertEquals(TextToSpeech.SUCCESS, speech.status)

        speech.stopSpeech("Alpha")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Join channel phrase en Alpha", engine.lastSpokenText)

        // The selected user is not among the chosen announcements: it is not spoken.
        engine.clearLastSpokenText()
        speech.setVoiceName("ben")
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(engine.lastSpokenText)
    }
}
