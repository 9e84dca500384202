/*
 * Stateless singleton Function0 returning restart; SpeechAnnouncer.start passes it to
 * AppLogger.verbose.
 */
package app.chat.notify

object RestartLabel : Function0<String> {
    override fun invoke(): String {
        return "restart"
    }
}
