/*
 * Supplies the selection log line with the item's ack and the view model's pendingCount.
 */
package app.chat6

class MessageSelectedLogger(private val model: MessageItem, private val viewModel: MessageListViewModel) : () -> String {
    override fun invoke(): String {
        return "onMessageSelected ack=${model.ack} disposers=${viewModel.pendingCount}"
    }
}
