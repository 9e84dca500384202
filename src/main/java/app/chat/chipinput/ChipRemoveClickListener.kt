/*
 * Removes the chip it was built for when clicked: it drops the model from the input's chip list,
 * removes the chip view from the flexbox, and then calls the user-change listener with the model's
 * type and text and the height listener, in that order.
 */
package app.chat.chipinput

import android.view.View
import com.norvivex.flex.features.chat.presentation.creation.components.ChipSearchInput

internal class ChipRemoveClickListener(
    private val chipSearchInput: ChipSearchInput,
    private val model: ChipSearchInput.ChipModel,
    private val container: com.google.android.flexbox.FlexboxLayout,
    private val chip: com.google.android.material.chip.Chip,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        chipSearchInput.chips.remove(model)
        container.removeView(chip)
        chipSearchInput.chipsChangedByUserListener?.onChipRemoved(model.type, model.text)
        chipSearchInput.heightChangedListener?.invoke()
    }
}
