/*
 * Keeps only the messages whose id is not in the view model's toBeDeleted, then returns them
 * ordered by MessageDateComparator.
 */
package app.chat6

class FilterNewMessages(private val viewModel: MessageListViewModel) : (List<MessageItem>) -> List<MessageItem> {

    override fun invoke(messages: List<MessageItem>): List<MessageItem> {
        val newMessages = ArrayList<MessageItem>()
        messages.forEach {
            when {
                !viewModel.toBeDeleted.contains(it.id) -> newMessages += it
            }
        }
        // Sorting builds a new list, so ids 3, 7, 5 come out as 7, 5, 3.
        return newMessages.sortedWith(MessageDateComparator())
    }
}
