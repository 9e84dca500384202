package app.chat6

import app.log.AppLogger

class MessageUpdateHandler2(private val viewModel: MessageListViewModel) : (app.chat3.TextMessage) -> List<MessageItem> {

    override fun invoke(m: app.chat3.TextMessage): List<MessageItem> {
        val items = (viewModel.messages.value ?: listOf()).toMutableList()
        AppLogger.warning(UpdateMessageLog(m))
        // null when no item or more than one item carries this id
        val item: MessageItem? = items.singleOrNull { it.id == m.msgId }
        // A message not in the list (removed, or the list not loaded yet) leaves the list as it is.
        val index = items.indexOfFirst { it.id == m.msgId }
        if (index == -1) return items
        // Selection is carried over from the old item, or false if no single item matched.
        val newItem = viewModel.messageModelMapper.map(m, viewModel.isSelectAll(), item?.selected ?: false)
        AppLogger.warning(ListUpdateLog(items = items, index = index, newItem = newItem))
        items[index] = newItem
        viewModel.deletionState.value = (m.fileTransferState == 2) to m
        return items
    }
}
