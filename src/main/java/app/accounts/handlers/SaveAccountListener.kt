/*
 * Builds an Account from the edit form and, when it passes isValid, writes it through the settings
 * repository according to the current step, reloads the account list and returns to the selection
 * step.
 */
package app.accounts.handlers

import android.view.View
import com.norvivex.flex.ctech.R
import com.norvivex.flex.dto.Account
import com.norvivex.flex.features.accounts.AccountsActivity
import com.norvivex.flex.features.accounts.AccountsSelectViewModel
import app.util.KeyboardUtils
import util.showToast

class SaveAccountListener(private val activity: AccountsActivity)
    : View.OnClickListener {

    override fun onClick(view: View?) {
        // Name and user name are trimmed but server and password are not; a blank or non-numeric
        // port or id becomes 0, and the channels passwords come from the activity's adapter.
        val account = Account(
                name = activity.binding!!.editTextAccountName.text.toString().trim(),
                userName = activity.binding!!.editTextAccountUserName.text.toString().trim(),
                port = activity.binding!!.editTextAccountPort.text.toString().toIntOrNull() ?: 0,
                server = activity.binding!!.editTextAccountServer.text.toString(),
                password = activity.binding!!.editTextAccountPassword.text.toString(),
                type = if (activity.binding!!.chipGroupAccountType.checkedChipId == R.id.chipAccountTypeServer)
                    Account.AccountType.SERVER else Account.AccountType.LOCAL,
                id = activity.binding!!.editTextAccountId.text.toString().toIntOrNull() ?: 0,
                channelsPasswords = activity.channelsPasswordAdapter.channelsPasswords)

        if(account.isValid()) {
            // In EDIT_VIEW_CHANNELS_PASSWORDS the account is updated and then selected with false;
            // in ADD it is only selected with true; any other step writes nothing but still
            // reloads and goes to SELECT.
            when (activity.viewModel.stepLiveData.getValue()) {
                AccountsSelectViewModel.Step.EDIT_VIEW_CHANNELS_PASSWORDS -> {
                    activity.viewModel.settingsRepository.updateAccount(account)
                    activity.viewModel.settingsRepository.selectAccount(account, false)
                }
                AccountsSelectViewModel.Step.ADD -> {
                    activity.viewModel.settingsRepository.selectAccount(account, true)
                }
                else -> Unit
            }

            activity.viewModel.accountsLiveData.postValue(activity.viewModel.settingsRepository.loadAccounts())
            activity.viewModel.stepLiveData.postValue(AccountsSelectViewModel.Step.SELECT)
        } else {
            activity.showToast(
                    R.string.settings_account_error, 0)
        }
        // The keyboard is hidden whether the account was saved or rejected with a toast.
        KeyboardUtils.setKeyboardVisible(activity, false)
    }
}
