/*
 * On every editor action, calls resetLastResult on the activity and returns false, so the action
 * is not consumed.
 */
package features.resetpassword

import android.view.KeyEvent
import android.widget.TextView
import com.norvivex.flex.features.reset_password.ResetPasswordActivity

class ResetPasswordEditorActionHandler(private val activity: ResetPasswordActivity) :
    TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        activity.resetLastResult()
        return false
    }
}
