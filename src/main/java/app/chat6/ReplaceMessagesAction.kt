package app.chat6

/** Publishes the list with the new message; setValue needs the main thread, where the list is observed. */
class ReplaceMessagesAction(private val viewModel: MessageListViewModel) : (List<MessageItem>) -> Unit {
    override fun invoke(items: List<MessageItem>) {
        viewModel.messages.value = items
    }
}
