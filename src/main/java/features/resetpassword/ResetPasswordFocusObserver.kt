/*
 * Any focus change of the view, gained or lost, calls resetLastResult on the activity.
 */
package features.resetpassword

import android.view.View
import com.norvivex.flex.features.reset_password.ResetPasswordActivity

class ResetPasswordFocusObserver(private val activity: ResetPasswordActivity) :
    View.OnFocusChangeListener {

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        activity.resetLastResult()
    }
}
