/*
 * Cancel handler that empties the channels password and comment fields and returns the screen to
 * the add channels passwords step; the fields are cleared before the step is posted.
 */
package app.accounts.handlers

import android.view.View
import com.norvivex.flex.features.accounts.AccountsActivity
import com.norvivex.flex.features.accounts.AccountsSelectViewModel

class ClearChannelsPasswordsListener(private val activity: AccountsActivity)
    : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.binding!!.editTextChannelsPasswordsPassword.text.clear()
        activity.binding!!.editTextChannelsPasswordsComment.text.clear()
        activity.viewModel.stepLiveData.postValue(AccountsSelectViewModel.Step.EDIT_ADD_CHANNELS_PASSWORDS)
    }
}
