package app.ui

import app.chat.chipinput.SelectionMode
import com.norvivex.flex.features.chat.presentation.creation.ChatCreationFragment

/** Passes the chosen selection mode on to the view model's group selection. */
internal class GroupChangeHandler(
    private val fragment: ChatCreationFragment,
) : (SelectionMode) -> Unit {

    /**
     * The mode is forwarded unchanged, and nothing else happens on a change.
     */
    override fun invoke(selectionMode: SelectionMode) {
        fragment.viewModel.syncGroupSelection(selectionMode)
    }
}
