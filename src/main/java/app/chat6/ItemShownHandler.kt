package app.chat6

/** A message row came on screen. */
class ItemShownHandler(private val fragment: MessageListFragment) : (MessageItem) -> Unit {
    override fun invoke(item: MessageItem) = fragment.viewModel.onItemShowed(item)
}
