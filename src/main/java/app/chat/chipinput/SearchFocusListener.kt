/*
 * Switches the search input's icon and keyboard on focus changes: gaining focus shows the cross
 * icon and opens the keyboard on the focused view, and losing it shows the search icon and hides
 * the keyboard. The height-changed listener runs after either change.
 */
package app.chat.chipinput

import android.view.View
import com.norvivex.flex.ctech.R
import com.norvivex.flex.features.chat.presentation.creation.components.ChipSearchInput
import app.util.hideKeyboardForResult
import app.util.showKeyboard

internal class SearchFocusListener(
    private val chipSearchInput: ChipSearchInput,
) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            chipSearchInput.binding.imageViewInputIcon.setImageResource(R.drawable.ic_cross_thick)
            // With a null view, no keyboard is requested.
            v?.showKeyboard()
        } else {
            chipSearchInput.binding.imageViewInputIcon.setImageResource(R.drawable.ic_search)
            chipSearchInput.hideKeyboardForResult()
        }
        chipSearchInput.heightChangedListener?.invoke()
    }
}
