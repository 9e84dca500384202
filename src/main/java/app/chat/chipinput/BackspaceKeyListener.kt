/*
 * Handles backspace on the chip search input: when the input is empty, it removes the last chip
 * and its model together, notifies the listeners, and consumes the key. The input length comes
 * from a shared Ref.IntRef, so whatever writes that reference decides when a backspace counts as
 * on an empty input.
 */
package app.chat.chipinput

import android.view.KeyEvent
import android.view.View
import com.google.android.material.chip.Chip
import com.norvivex.flex.features.chat.presentation.creation.components.ChipSearchInput
import com.norvivex.flex.features.chat.presentation.creation.components.RemoveLastChipFailureMessage
import kotlin.jvm.internal.Ref
import app.log.AppLogger

internal class BackspaceKeyListener(
    private val previousInputLength: Ref.IntRef,
    private val chipSearchInput: ChipSearchInput,
) : View.OnKeyListener {

    // Backspace on an empty input removes the last chip.
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        // Only a DEL key-down with a stored length of 0 is handled; such an event is consumed even
        // if no chip is removed, and every other key returns false so normal editing goes on.
        return if (previousInputLength.element == 0 && keyCode == KeyEvent.KEYCODE_DEL && event?.action == KeyEvent.ACTION_DOWN) {
            AppLogger.warning(RemoveLastChipLog)
            val container = chipSearchInput.binding.flexboxContainer
            // The last child of the container is skipped, so the chip is looked for just before
            // it: with 4 children the index is 2, and with 2 children it is 0, which the next
            // check rejects.
            val lastChipIndex = container.childCount - 2
            if (lastChipIndex > 0) {
                val possibleLastChipView = container.getChildAt(lastChipIndex)
                val possibleLastChip = possibleLastChipView as? Chip
                val possibleLastChipText = possibleLastChip?.text
                // The chip list must not be empty here, since last() throws on an empty list.
                val lastModel = chipSearchInput.chips.last()
                // The view's text must match the last model before anything is removed, so the
                // list and the container stay in step; on a mismatch both are kept and only a
                // debug message is logged.
                if (possibleLastChipText == lastModel.text) {
                    chipSearchInput.chips.remove(lastModel)
                    container.removeView(possibleLastChipView)
                    chipSearchInput.chipsChangedByUserListener?.onChipRemoved(lastModel.type, lastModel.text)
                    chipSearchInput.heightChangedListener?.invoke()
                } else {
                    AppLogger.debug(RemoveLastChipFailureMessage(possibleLastChipText, lastModel))
                }
            }
            true
        } else {
            false
        }
    }
}
