/*
 * Speaks text through a SpeechController that is fetched from the app-wide service hub when the
 * announcer is built. If that hub is null, construction throws at the !! check. speak and
 * speakMessage both log first and then go through speakWhenActive, differing only in the
 * controller call that finally voices the text. That gate drops the message unless the controller
 * is ready. When the preferences ask for a delay, it schedules the speech for later instead of
 * speaking at once.
 */
package app.chat.notify

import android.content.Context
import app.drawer.ActionConsumer
import app.log.AppLogger
import app.log.SilentCrashHandler
import app.settings.AppPreferences
import app.speech.SpeechController
import app.ui.base.SchedulerProvider
import beacon.scan.LambdaAdapter
import io.reactivex.Observable
import app.disposables.Disposable
import app.connection2.AppProvider
import java.util.concurrent.TimeUnit

class SpeechAnnouncer(
    private val settings: AppPreferences,
    private val schedulerProvider: SchedulerProvider
) : Speaker {

    /**
     * Set to the subscription of the most recent delayed speech.
     */
    private var pendingSpeech: Disposable? = null
    val speechPrefs: SpeechController = AppProvider.serviceHub!!.getService(
        SpeechController::class.java
    )

    /**
     * Given to the delayed-speech subscription as its error handler; each throwable is handed to
     * SilentCrashHandler.
     */
    object SpeechErrorHandler : Function1<Throwable, Unit> {
        override fun invoke(e: Throwable) {
            SilentCrashHandler(e)
        }
    }

    /**
     * Initializes the controller with the given context and the flag true, after logging the
     * restart label.
     */
    override fun start(context: Context) {
        AppLogger.verbose(RestartLabel)
        speechPrefs.initialize(context, true)
    }

    /**
     * Decides only whether and when speech happens, while the callback decides how. If isReady is
     * false, the message is dropped, not queued for later.
     */
    private fun speakWhenActive(message: String, speak: (String) -> Unit) {
        if (speechPrefs.isReady()) {
            if (settings.shouldDelaySpeech()) {
                // wait a second before speaking, then continue on the main thread
                pendingSpeech = Observable.just(true)
                    .delay(1000, TimeUnit.MILLISECONDS, schedulerProvider.io2())
                    .observeOn(schedulerProvider.mainThread())
                    .subscribe(LambdaAdapter({ speak(message) }, 4), ActionConsumer(SpeechErrorHandler, 3))
            } else {
                // Without a delay, the callback runs on the caller's thread.
                speak(message)
            }
        }
    }

    override fun speak(message: String) {
        AppLogger.verbose { "speakVersion active=${speechPrefs.isReady()}" }
        // Plain speech goes through announce, while speakMessage below uses speakText.
        speakWhenActive(message) { speechPrefs.announce(it) }
    }

    /** An incoming message's text, spoken as the speech controller's incoming-message entry allows. */
    fun speakMessage(message: String) {
        AppLogger.verbose(SpeakMessageLabel(this))
        speakWhenActive(message, SpeakTextAction(this, message))
    }
}
