/*
 * Handles a click in one of four ways chosen by kind. It returns the accounts screen to the select
 * step, dismisses the order status dialog, toggles the emergency events container, or closes
 * RsmWarningDialog through the service hub's Navigator.
 */
package app.accounts.handlers

import android.view.View
import app.connection2.AppProvider
import app.navigation.Navigator
import app.taskmanager.dialogs.OrderStatusDialog
import app.util.isVisible
import app.util.KeyboardUtils
import app.util.makeGone
import app.util.makeVisible
import com.norvivex.flex.features.accounts.AccountsActivity
import com.norvivex.flex.features.accounts.AccountsSelectViewModel
import com.norvivex.flex.features.emergency.view.EmergencyBadgedView
import com.norvivex.flex.service.hardware.mediabutton.RsmWarningDialog

// kind 0 = AccountsActivity, kind 1 = OrderStatusDialog, kind 2 = EmergencyBadgedView, other kinds = RsmWarningDialog
class SelectClickListener(val target: Any, val kind: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val activity = target as AccountsActivity
                val viewModel = activity.viewModel
                // The list is reloaded from the settings repository before the step changes to
                // SELECT, replacing whatever list the LiveData held.
                viewModel.accountsLiveData.value = viewModel.settingsRepository.getAccounts()
                viewModel.stepLiveData.value = AccountsSelectViewModel.Step.SELECT
                // The keyboard is hidden only after the step has changed.
                KeyboardUtils.setKeyboardVisible(activity, false)
            }
            1 -> (target as OrderStatusDialog).dismiss()
            2 -> {
                // Shows the incoming events list when it is hidden and there is more than one event.
                val view = target as EmergencyBadgedView
                // adapter!! throws if the events list has no adapter. With one event or none,
                // every click hides the container. With 3 events, a click on a hidden container
                // shows it, and the next click hides it.
                if (view.binding.eventsList.adapter!!.itemCount > 1 &&
                    !view.binding.eventsContainer.isVisible()
                ) {
                    view.binding.eventsContainer.makeVisible()
                } else {
                    view.binding.eventsContainer.makeGone()
                }
            }
            else -> AppProvider.serviceHub!!.get(Navigator::class.java).closeDialog(RsmWarningDialog::class.java)
        }
    }
}
