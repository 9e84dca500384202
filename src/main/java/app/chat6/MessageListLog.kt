package app.chat6

/**
 * Example: a list of 3 items gives "submitList size=3".
 */
class MessageListLog(private val items: List<MessageItem>) : () -> String {
    override fun invoke(): String = "submitList size=${items.size}"
}
