package app.ui

import app.chat.chipinput.AccordionSelectorItem
import com.norvivex.flex.features.chat.presentation.creation.ChatCreationFragment

/** Toggles the group selection of the clicked selector item. */
internal class UserToggleHandler(
    private val fragment: ChatCreationFragment,
) : (AccordionSelectorItem) -> Unit {

    /**
     * Only the item's id is passed on; its other fields are ignored here.
     */
    override fun invoke(item: AccordionSelectorItem) {
        fragment.viewModel.toggleGroup(item.id)
    }
}
