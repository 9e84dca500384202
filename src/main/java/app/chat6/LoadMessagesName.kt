package app.chat6

/**
 * Returns the same fixed tag for loading a channel's messages on every call.
 */
object LoadMessagesName : () -> String {
    override fun invoke(): String = "loadMessagesForChannel"
}
