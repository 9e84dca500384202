/*
 * Speaks the text fixed at construction through speakText and ignores the message argument it is
 * given.
 */
package app.chat.notify

class SpeakTextAction(private val announcer: SpeechAnnouncer, private val text: String) : Function1<String, Unit> {
    override fun invoke(message: String) {
        announcer.speechPrefs.speakText(text)
    }
}
