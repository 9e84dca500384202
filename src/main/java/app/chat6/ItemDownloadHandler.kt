package app.chat6

/** A tap on the download button of a file message. */
class ItemDownloadHandler(private val fragment: MessageListFragment) : (MessageItem) -> Unit {
    override fun invoke(item: MessageItem) = fragment.viewModel.onItemDownloadClicked(item)
}
