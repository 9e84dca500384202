/*
 * Handles a click in one of five ways chosen by kind. It resets the accounts screen to password
 * editing with both fields emptied, or sends a back key press through a view's root. It can also
 * ask for confirmation of a SKIP in the WelsaFen fragment, close the map go-to dialog, or go back
 * from the channel selection fragment.
 */
package app.accounts.handlers

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import app.chat.status.SelectChannelFragment
import app.connection2.AppProvider
import app.welsafen.WelsaFenAction
import app.welsafen.WelsaFenFragment
import app.navigation.Navigator
import app.pelletia.PlacementPoint
import app.util.KeyboardUtils
import com.norvivex.flex.features.accounts.AccountsActivity
import com.norvivex.flex.features.accounts.AccountsSelectViewModel
import com.norvivex.flex.features.guard_tour.ConfirmWelsaFenActionDialog
import com.norvivex.flex.features.map.dialogs.mapgoto.MapGoToDialog

// kind 0 = AccountsActivity, kind 1 = parent ViewGroup, kind 2 = WelsaFenFragment,
// kind 3 = MapGoToDialog, other kinds = SelectChannelFragment
class WelsaFenClickListener(private val target: Any, private val kind: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val activity = target as AccountsActivity
                // The step changes before both password fields are cleared; binding!! throws if
                // the activity's binding is null.
                activity.viewModel.stepLiveData.value = AccountsSelectViewModel.Step.EDIT_VIEW_CHANNELS_PASSWORDS
                activity.binding!!.etChannelsPassword.text.clear()
                activity.binding!!.etViewPassword.text.clear()
            }
            1 -> {
                // Simulates a press of the back key.
                val parent = target as ViewGroup
                // DOWN is sent before UP so the root view sees one full key press.
                parent.rootView.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
                parent.rootView.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
            }
            2 -> {
                val fragment = target as WelsaFenFragment
                val welsaFen = fragment.welsaFen
                // With no WelsaFen loaded the click does nothing.
                if (welsaFen != null) {
                    val action = WelsaFenAction.SKIP
                    // Name of the first point that has not been visited yet.
                    val details = welsaFen.geoPoints
                        ?.firstOrNull { it.status == PlacementPoint.PointStatus.UNVISITED }
                        ?.pointName ?: ""
                    val navigator = AppProvider.serviceHub!!.get(Navigator::class.java)
                    // The action goes in as a Serializable and the point name as a string under
                    // these two keys.
                    navigator.showDialog(ConfirmWelsaFenActionDialog::class.java, Bundle().apply {
                        putSerializable("guard_tours_action_type", action)
                        putString("guard_tours_action_message_details", details)
                    })
                }
            }
            3 -> {
                val dialog = target as MapGoToDialog
                // The dialog is closed by class through the Navigator; the keyboard is then hidden
                // only if the dialog still has an activity.
                AppProvider.serviceHub!!.get(Navigator::class.java).closeDialog(MapGoToDialog::class.java)
                dialog.activity?.let { KeyboardUtils.setKeyboardVisible(it, false) }
            }
            else -> (target as SelectChannelFragment).requireActivity().onBackPressed()
        }
    }
}
