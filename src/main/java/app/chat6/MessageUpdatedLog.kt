/*
 * Builds log text from the update flag and the message it concerns.
 */
package app.chat6

class MessageUpdatedLog(private val messageUpdated: Boolean, private val m: app.chat3.TextMessage) : () -> Any {
    override fun invoke(): Any = "observeLiveData messageUpdated $messageUpdated m=$m"
}
