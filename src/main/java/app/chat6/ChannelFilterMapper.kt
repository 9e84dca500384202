package app.chat6

import app.chat3.TextMessage

/** An updated message of the conversation, with its face-recognition prefix as the loaded ones get it. */
object ChannelFilterMapper : (Any?) -> Any? {
    override fun invoke(message: Any?): Any? = UpdateMessageHandler(message as TextMessage)
}
