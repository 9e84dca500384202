/*
 * Handles a click by kind: kind 0 switches the accounts view model to the local account type, and
 * every other kind asks the service hub's Navigator to close the night mode dialog.
 */
package app.accounts.handlers

import android.view.View
import app.connection2.AppProvider
import app.navigation.Navigator
import com.norvivex.flex.dto.Account
import com.norvivex.flex.features.accounts.AccountsActivity
import com.norvivex.flex.features.map.dialogs.nightmode.MapNightModeDialog

// kind 0 = AccountsActivity, other kinds = MapNightModeDialog
class AccountsNightModeClickListener(val target: Any, val kind: Int) :
    View.OnClickListener {
    /**
     * The non-zero path throws NullPointerException when AppProvider.serviceHub has not been set.
     */
    override fun onClick(v: View?) {
        when (kind) {
            0 -> (target as AccountsActivity).viewModel.setAccountType(Account.AccountType.LOCAL)
            else -> AppProvider.serviceHub!!.get(Navigator::class.java).closeDialog(MapNightModeDialog::class.java)
        }
    }
}
