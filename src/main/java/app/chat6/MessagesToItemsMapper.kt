/*
 * Maps each text message to a list item through the view model's mapper. It passes the current
 * select-all state and false.
 */
package app.chat6

import app.chat3.TextMessage

class MessagesToItemsMapper(private val viewModel: MessageListViewModel): (List<TextMessage>) -> List<MessageItem> {
    override fun invoke(it: List<TextMessage>): List<MessageItem> = it.map { viewModel.messageModelMapper.map(it, viewModel.isSelectAll(), false) }
}
