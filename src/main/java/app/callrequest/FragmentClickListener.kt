/*
 * Routes one click handler to three fragment actions chosen by kind. Kind 0 closes the
 * ChangePriorityConfirmDialog through its call-request service, 1 dispatches ResetHandler to a
 * WaypointCreateFragment, and any other value turns off drag mode in a ShortcutsFragment and
 * refreshes its items.
 */
package app.callrequest

import android.view.View
import androidx.fragment.app.Fragment
import app.keys4.ShortcutsFragment
import app.waypoint.WaypointCreateFragment
import com.norvivex.flex.features.call_request.ui.ChangePriorityConfirmDialog

internal class FragmentClickListener(
    private val fragment: Fragment,
    private val kind: Int)
    : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                // The fragment's type must match kind, or this cast throws ClassCastException.
                fragment as ChangePriorityConfirmDialog
                fragment.callRequestService.closeDialog(ChangePriorityConfirmDialog::class.java)
            }
            1 -> {
                fragment as WaypointCreateFragment
                fragment.presenterHolder.dispatch(WaypointCreateFragment.ResetHandler)
            }
            else -> {
                fragment as ShortcutsFragment
                val viewModel = fragment.viewModel
                viewModel.setIsDragMode(false)
                viewModel.refreshShortcutItems()
            }
        }
    }
}
