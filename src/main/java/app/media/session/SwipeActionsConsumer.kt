package app.media.session

/** The swipe actions changed: the list redraws its rows and their action icons. */
class SwipeActionsConsumer(private val owner: ChannelListFragment) : (Any) -> Unit {
    override fun invoke(change: Any) {
        owner.binding?.rvChannelList?.invalidateItemDecorations()
    }
}
