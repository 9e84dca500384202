/*
 * Does nothing unless new messages arrived and isLoadingMore is false. In that case it either
 * scrolls the list to position 0 or reveals the new-messages button.
 */
package app.chat6

import app.util.isVisible
import app.util.makeVisible

class ScrollToNewMessagesTask(
    val isLoadingMore: Boolean,
    val hasNewMessages: Boolean,
    val messages: List<MessageItem>,
    val fragment: MessageListFragment,
) : Runnable {
    override fun run() {
        if (!isLoadingMore && hasNewMessages) {
            fun scrollToBottom() = fragment.binding!!.lst.scrollToPosition(0)

            // If the first item has no visible content, or the list is empty, the list scrolls
            // only when the view at position 0 is already visible; otherwise the button is shown.
            if (messages.isEmpty() || !messages[0].isVisibleContent) {
                val lastChild =
                    fragment.binding!!.lst.layoutManager?.findViewByPosition(0)
                // A view that is not laid out at position 0, or a missing layout manager, counts
                // as hidden.
                val isLastChildVisible = lastChild?.isVisible() ?: false
                if (!isLastChildVisible) {
                    fragment.binding!!.buttonNewMessages.makeVisible()
                } else {
                    scrollToBottom()
                }
            } else {
                scrollToBottom()
            }
        }
    }
}
