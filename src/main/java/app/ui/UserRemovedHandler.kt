package app.ui

import app.chat.chipinput.AccordionSelectorItem
import com.norvivex.flex.features.chat.presentation.creation.ChatCreationFragment

/** Toggles the user selection of the clicked selector item. */
internal class UserRemovedHandler(
    private val fragment: ChatCreationFragment,
) : (AccordionSelectorItem) -> Unit {

    /**
     * Only the item's id reaches the view model; its other fields are ignored.
     */
    override fun invoke(item: AccordionSelectorItem) {
        fragment.viewModel.toggleUser(item.id)
    }
}
