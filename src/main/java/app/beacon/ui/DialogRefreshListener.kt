/*
 * Reloads the maintenance dialog's beacons with loadBeacons(true) when the user pulls to refresh.
 */
package app.beacon.ui

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.norvivex.flex.features.beacon_placement.presentation.dialog.BeaconPlacementMaintenanceDialog

class DialogRefreshListener(private val dialog: BeaconPlacementMaintenanceDialog) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        dialog.loadBeacons(true)
    }
}
