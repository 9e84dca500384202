/*
 * Calls resetLastResult on the activity on every focus change, whether gained or lost.
 */
package features.resetpassword

import android.view.View
import com.norvivex.flex.features.reset_password.ResetPasswordActivity

class ResetPasswordFocusHandler(private val activity: ResetPasswordActivity) :
    View.OnFocusChangeListener {

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        activity.resetLastResult()
    }
}
