package app.chat6

/** After the selected messages are staged for deletion, the undo bar shows their count. */
class DeleteSelectedHandler(private val fragment: MessageListFragment) : (Int) -> Unit {
    override fun invoke(count: Int) = fragment.showUndoSnackbar(count, true)
}
