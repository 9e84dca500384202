/*
 * Builds log text showing the incoming updated message after a fixed label.
 */
package app.chat6

class UpdateMessageLog(private val message: app.chat3.TextMessage) : () -> Any {
    override fun invoke(): Any = "listenUpdateMessage new=" + message
}
