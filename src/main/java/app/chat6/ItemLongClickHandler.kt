package app.chat6

/** A long press on a message; consumed. */
class ItemLongClickHandler(private val fragment: MessageListFragment) : () -> Boolean {
    override fun invoke(): Boolean = fragment.viewModel.onItemLongClicked()
}
