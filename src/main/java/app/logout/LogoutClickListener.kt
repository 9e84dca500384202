/*
 * Hides the keyboard for the dialog's activity, if any, then closes the password dialog through
 * its navigator.
 */
package app.logout

import android.view.View
import app.util.KeyboardUtils
import com.norvivex.flex.features.logout.PasswordDialog

class LogoutClickListener(private val dialog: PasswordDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.activity?.let { KeyboardUtils.hideKeyboard(it, true) }
        dialog.navigator?.close(PasswordDialog::class.java)
    }
}
