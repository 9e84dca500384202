/*
 * Converts text messages into list items through the view model's mapper. For each message it
 * passes the current select-all flag and a constant false.
 */
package app.chat6

import app.chat3.TextMessage

class MessageMapper(private val viewModel: MessageListViewModel) : (List<TextMessage>) -> List<MessageItem> {
    override fun invoke(messages: List<TextMessage>): List<MessageItem> {
        return messages.map {
            viewModel.messageModelMapper.map(it, viewModel.isSelectAll(), false)
        }
    }
}
