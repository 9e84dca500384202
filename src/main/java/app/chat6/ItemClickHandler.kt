package app.chat6

/** A tap on a message. */
class ItemClickHandler(private val fragment: MessageListFragment) : (MessageItem) -> Unit {
    override fun invoke(item: MessageItem) {
        fragment.viewModel.onItemClicked(item)
        fragment.showSelectedMessage()
    }
}
