/*
 * Hides the soft keyboard on click, then passes the row's bound action to the adapter's selection
 * callback.
 */
package app.beacons.placement

import android.view.View
import app.beacons.viewmodel.BeaconPlacementAction
import app.util.hideKeyboard

class ActionClickListener(private val adapter: ActionsAdapter, private val action: BeaconPlacementAction) : View.OnClickListener {
    override fun onClick(it: View) {
        it.hideKeyboard()
        adapter.onActionSelected(action)
    }
}
