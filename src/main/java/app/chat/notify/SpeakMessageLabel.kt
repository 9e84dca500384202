/*
 * Log-message builder that asks the announcer's speech controller isReady afresh on every call.
 */
package app.chat.notify

class SpeakMessageLabel(private val speechAnnouncer: SpeechAnnouncer) : Function0<String> {
    override fun invoke(): String {
        val active = speechAnnouncer.speechPrefs.isReady()
        return "speakMessage active=${active}"
    }
}
