package app.chat6

import app.log.AppLogger

class MessageListUpdater(private val fragment: MessageListFragment) : (List<MessageItem>) -> Unit {

    override fun invoke(listItemsFiltered: List<MessageItem>) {
        // Both flags are read before submitList, so they compare against the list still on screen,
        // not the new one.
        val isEmptyList = MessageListFragment.getAdapter(fragment).itemCount == 0
        val isListItemNew = listItemsFiltered.size > MessageListFragment.getAdapter(fragment).itemCount
        AppLogger.verbose(MessageListLog(listItemsFiltered))
        MessageListFragment.getAdapter(fragment).submitList(
            listItemsFiltered,
            ScrollOnListSubmitted(isEmptyList, isListItemNew, listItemsFiltered, fragment)
        )
        fragment.invalidateMenu()
    }
}
