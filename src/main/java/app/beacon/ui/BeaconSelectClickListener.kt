/*
 * Toggles which beacon card in the adapter is expanded, then asks the adapter to rebind the
 * previously and newly selected rows.
 */
package app.beacon.ui

import android.view.View
import app.beacon.FixedBeacon

class BeaconSelectClickListener(
        private val adapter: BeaconMaintenanceAdapter,
        private val beacon: FixedBeacon
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Clicking the already selected beacon collapses it by clearing the selection.
        val newSelectedBeacon = if (adapter.selectedBeacon == beacon) {
            null
        } else beacon

        val oldSelectedBeacon = adapter.selectedBeacon
        adapter.selectedBeacon = newSelectedBeacon

        adapter.notifyItemChanged(adapter.displayedBeacons.indexOf(oldSelectedBeacon))
        adapter.notifyItemChanged(adapter.displayedBeacons.indexOf(adapter.selectedBeacon))
    }

}
