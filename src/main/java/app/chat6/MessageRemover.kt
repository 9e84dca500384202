/*
 * Removes every message whose id equals the given one and reassigns the list. A null list is
 * treated as empty, and an id with no match still republishes an equal list.
 */
package app.chat6

import app.log.AppLogger

class MessageRemover(private val viewModel: MessageListViewModel) : (Int?) -> Unit {
    override fun invoke(messageId: Int?) {
        AppLogger.verbose(MessagesDeletedLogger(messageId))
        val messages = viewModel.messages
        val updated = (messages.value ?: emptyList()).filterNot { msg -> msg.id == messageId }
        messages.value = updated
    }
}
