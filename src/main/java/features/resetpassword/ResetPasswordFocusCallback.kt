/*
 * Calls resetLastResult on the activity whenever the view gains or loses focus.
 */
package features.resetpassword

import android.view.View
import com.norvivex.flex.features.reset_password.ResetPasswordActivity

class ResetPasswordFocusCallback(private val activity: ResetPasswordActivity) :
    View.OnFocusChangeListener {

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        activity.resetLastResult()
    }
}
