/*
 * Checks the local-group text on each input. Empty text, or an integer found in
 * Account.LOCAL_GROUP_AVAILABLE_VALUES, clears the error; anything else shows the localized error
 * message. Non-numeric text becomes null through toIntOrNull and fails the check.
 */
package app.accounts.handlers

import com.norvivex.flex.ctech.R
import com.norvivex.flex.dto.Account
import com.norvivex.flex.features.accounts.AccountsActivity

class LocalGroupInputValidator(private val activity: AccountsActivity) : (String) -> Unit {

    override fun invoke(input: String) {
        val isValid =
            input.isEmpty() || input.toIntOrNull() in Account.LOCAL_GROUP_AVAILABLE_VALUES
        if (isValid) {
            activity.binding!!.tilLocalGroup.error = ""
        } else {
            activity.binding!!.tilLocalGroup.error =
                activity.resources.getString(R.string.settings_account_local_group_error_input)
            activity.binding!!.tilLocalGroup.isErrorEnabled = true
        }
    }
}
