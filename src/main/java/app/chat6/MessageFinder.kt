/*
 * Reports whether any current message has the given id; a null list counts as not found.
 */
package app.chat6

class MessageFinder(private val viewModel: MessageListViewModel) : (Int) -> Boolean {
    override fun invoke(deletedId: Int): Boolean {
        return viewModel.messages.value?.any { m -> m.id == deletedId } ?: false
    }
}
