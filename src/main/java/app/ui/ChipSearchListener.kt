/*
 * Adapts chip input events to the fragment by forwarding the chip type and full name to
 * handleChipAction. Both callbacks make an identical call, so the fragment receives no flag
 * telling an addition from a removal.
 */
package app.ui

import com.norvivex.flex.features.chat.presentation.creation.ChatCreationFragment
import com.norvivex.flex.features.chat.presentation.creation.components.ChipSearchInput
import com.norvivex.flex.features.chat.presentation.creation.components.ChipsChangedListener

/** Routes chip add and remove events into the same fragment handler. */
internal class ChipSearchListener(
    private val fragment: ChatCreationFragment,
) : ChipsChangedListener {

    override fun onChipAdded(
        chipType: ChipSearchInput.ChipType,
        fullName: String,
    ) {
        fragment.handleChipAction(
            chipType = chipType,
            fullName = fullName,
        )
    }

    /**
     * Identical to onChipAdded, so any change in removal behaviour must be handled inside
     * handleChipAction.
     */
    override fun onChipRemoved(
        chipType: ChipSearchInput.ChipType,
        fullName: String,
    ) {
        fragment.handleChipAction(
            chipType = chipType,
            fullName = fullName,
        )
    }
}
