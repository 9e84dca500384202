/*
 * Passes the beacon bound to this listener to the adapter's onBeaconClick callback when the row's
 * map icon is clicked.
 */
package app.beacon.ui

import android.view.View
import app.beacon.FixedBeacon

class BeaconExpandClickListener(
        private val adapter: BeaconMaintenanceAdapter,
        private val beacon: FixedBeacon
) : View.OnClickListener {

    override fun onClick(view: View) {
        adapter.onBeaconClick(beacon)
    }

}
