/*
 * Handles a click in one of three ways chosen by kind, casting target to the type that kind
 * expects. For the accounts activity it shows the selected account and moves to the password
 * editing step. For the note dialog it hides the keyboard and dismisses. Otherwise it goes back
 * from the status message fragment. A target that does not match its kind throws
 * ClassCastException.
 */
package app.accounts.handlers

import android.view.View
import app.taskmanager.dialogs.AddNoteDialog
import app.util.KeyboardUtils
import com.norvivex.flex.features.accounts.AccountsActivity
import com.norvivex.flex.features.accounts.AccountsSelectViewModel
import com.norvivex.flex.features.status_messages.presentation.shortcut_creator.SelectStatusMessageFragment

// kind 0 = AccountsActivity, kind 1 = AddNoteDialog, other kinds = SelectStatusMessageFragment
class AccountEditClickListener(val target: Any, val kind: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val activity = target as AccountsActivity
                // Opens the password editing screen for the selected account, if any.
                activity.viewModel.accountsLiveData.value
                    ?.firstOrNull { it.selected }
                    ?.let { activity.showAccount(it) }
                // The step is set even when no account is selected or the list value is null.
                activity.viewModel.stepLiveData.value = AccountsSelectViewModel.Step.EDIT_VIEW_CHANNELS_PASSWORDS
            }
            1 -> {
                val dialog = target as AddNoteDialog
                // The keyboard is hidden before dismiss; if the dialog has no activity, only the
                // dismiss runs.
                dialog.activity?.let { KeyboardUtils.setKeyboardVisible(it, false) }
                dialog.dismiss()
            }
            else -> (target as SelectStatusMessageFragment).requireActivity().onBackPressed()
        }
    }
}
