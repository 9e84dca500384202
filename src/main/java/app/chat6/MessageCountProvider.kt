package app.chat6

class MessageCountProvider(private val viewModel: MessageListViewModel) : (Int) -> Any? {
    override fun invoke(it: Int): Any? {
        // Ignores the Int argument and loads the conversation's messages again.
        return viewModel.getMessages()
    }
}
