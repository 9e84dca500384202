/*
 * Validates port text as it is typed, showing an error on the port input layout for text that is
 * not a whole number within Account.PORT_AVAILABLE_VALUES.
 */
package app.accounts.handlers

import com.norvivex.flex.ctech.R
import com.norvivex.flex.dto.Account
import com.norvivex.flex.features.accounts.AccountsActivity

class PortValidator(private val activity: AccountsActivity)
    : (String) -> Unit {

    override fun invoke(p1: String) {
        // Empty text is not flagged, so clearing the field removes any earlier error.
        if (p1.isNotEmpty()) {
            val port = p1.toIntOrNull()
            // Non-numeric or out-of-Int-range text gives null from toIntOrNull and is flagged. So
            // is a port outside PORT_AVAILABLE_VALUES.
            if (port == null || port !in Account.PORT_AVAILABLE_VALUES) {
                activity.binding!!.textInputLayoutAccountPort.error = activity.resources.getString(
                        R.string.settings_account_port_error_input)
                // Errors are cleared below by setting the message to an empty string;
                // isErrorEnabled is only ever switched on here.
                activity.binding!!.textInputLayoutAccountPort.isErrorEnabled = true
            } else {
                activity.binding!!.textInputLayoutAccountPort.error = ""
            }
        } else {
            activity.binding!!.textInputLayoutAccountPort.error = ""
        }
    }
}
