/*
 * Forwards a message index to the fragment's undo snackbar, with false as the second argument.
 */
package app.chat6

class MessageIndexReference(private val receiver: MessageListFragment) : (Int) -> Unit {
    override fun invoke(index: Int) {
        receiver.showUndoSnackbar(index, false)
    }
}
