package app.chat6

class MessageCountProvider(private val viewModel: MessageListViewModel) : (Int) -> Any? {
    override fun invoke(it: Int): Any? {
        // Ignores the Int argument and returns messages2 as is.
        return viewModel.messages2
    }
}
