package app.beacon.ui

import app.beacon.BeaconStatus
import app.beacon.placement.PlacementStatus
import com.norvivex.flex.features.beacon_placement.presentation.dialog.BeaconPlacementMaintenanceDialog

/**
 * Applies the statuses chosen in [BeaconFilterDialog]: stores them as
 * [PlacementStatus] values in the maintenance repository, then refreshes
 * the beacon adapter with the new active filter set.
 */
class FilterSelectionLambda(private val dialog: BeaconPlacementMaintenanceDialog) : (Set<BeaconStatus>) -> Unit {
    override fun invoke(set: Set<BeaconStatus>) {
        // The when has no else branch, so adding a BeaconStatus value will not compile until it is
        // mapped here.
        val tmp =
            set.map {
                when (it) {
                    BeaconStatus.SELECTED -> PlacementStatus.SELECTED
                    BeaconStatus.CHANGED -> PlacementStatus.CHANGED
                    BeaconStatus.MAINTENANCE -> PlacementStatus.MAINTENANCE
                    BeaconStatus.LOW_BATTERY -> PlacementStatus.LOW_BATTERY
                    BeaconStatus.PLACED -> PlacementStatus.PLACED
                    BeaconStatus.NOT_PLACED -> PlacementStatus.NOT_PLACED
                    BeaconStatus.NOT_DEPLOYED -> PlacementStatus.NOT_DEPLOYED
                }
            }
        // The repository gets the mapped PlacementStatus set, while the adapter below keeps the
        // original BeaconStatus set.
        dialog.maintenanceRepository.setStatusFilters(tmp.toSet())
        dialog.adapter?.apply {
            activeFilters = set
            // Passes false, unlike the name and settings updates, which pass true.
            refreshBeacons(false)
        }
    }
}
