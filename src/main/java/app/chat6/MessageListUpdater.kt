/*
 * Submits the filtered items to the fragment's adapter along with a scroll task, then refreshes
 * the menu.
 */
package app.chat6

import app.log.AppLogger

class MessageListUpdater(private val fragment: MessageListFragment) : (List<MessageItem>) -> Unit {

    override fun invoke(listItemsFiltered: List<MessageItem>) {
        // Both flags are read before submitList, so they compare against the old list: 0 shown and
        // 5 incoming gives empty and new both true.
        val isEmptyList = fragment.adapter.itemCount == 0
        val isListItemNew = listItemsFiltered.size > fragment.adapter.itemCount
        AppLogger.verbose(MessageListLog(listItemsFiltered))
        fragment.adapter.submitList(
            listItemsFiltered,
            ScrollToNewMessagesTask(isEmptyList, isListItemNew, listItemsFiltered, fragment)
        )
        fragment.invalidateMenu()
    }
}
