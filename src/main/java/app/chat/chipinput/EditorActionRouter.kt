/*
 * Editor-action listener whose behaviour is chosen by a kind code: 0 forwards the action to the
 * chip search input, and any other kind resets the activity's last result.
 */
package app.chat.chipinput

import android.view.KeyEvent
import android.widget.TextView
import com.norvivex.flex.features.chat.presentation.creation.components.ChipSearchInput
import com.norvivex.flex.features.reset_password.ResetPasswordActivity

internal class EditorActionRouter(
    private val target: Any,
    private val kind: Int,
) : TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean = when (kind) {
        // The TextView is force-unwrapped, so a null view throws here.
        0 -> (target as ChipSearchInput).onEditorAction(v!!, actionId)
        else -> {
            val activity = target as ResetPasswordActivity
            activity.resetLastResult()
            // Returning false leaves the action unhandled, so the default editor behaviour still
            // runs.
            false
        }
    }
}
