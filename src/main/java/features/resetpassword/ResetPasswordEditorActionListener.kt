/*
 * Calls resetLastResult on the activity for each editor action and returns false, leaving the
 * action to the text view's own handling.
 */
package features.resetpassword

import android.view.KeyEvent
import android.widget.TextView
import com.norvivex.flex.features.reset_password.ResetPasswordActivity

class ResetPasswordEditorActionListener(private val activity: ResetPasswordActivity) :
    TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        activity.resetLastResult()
        return false
    }
}
