/*
 * Replaces the maintenance dialog adapter's id-to-name map from a beacon list and then refreshes
 * the adapter. It does nothing while the dialog has no adapter.
 */
package app.beacon.ui

import app.beacon.FixedBeaconLevelWrapper
import com.norvivex.flex.features.beacon_placement.presentation.dialog.BeaconPlacementMaintenanceDialog

class BeaconListUpdateLambda(private val dialog: BeaconPlacementMaintenanceDialog) : (List<FixedBeaconLevelWrapper>) -> Unit {
    override fun invoke(list: List<FixedBeaconLevelWrapper>) {
        val adapter = dialog.adapter ?: return
        // If two entries share an id, associate keeps the name of the last one.
        adapter.beaconNames = list.associate { it.id to it.name }
        adapter.refreshBeacons(true)
    }
}
