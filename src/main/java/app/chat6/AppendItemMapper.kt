package app.chat6

import app.chat3.TextMessage

/** The list on screen with a new message of this conversation added (an item of the same id is replaced). */
class AppendItemMapper(private val viewModel: MessageListViewModel) : (TextMessage) -> List<MessageItem> {
    override fun invoke(message: TextMessage): List<MessageItem> {
        val item = viewModel.messageModelMapper.map(message, viewModel.isSelectAll(), false)
        return (viewModel.messages.value ?: emptyList()).filter { it.id != item.id } + item
    }
}
