package app.beacon.ui

import com.norvivex.flex.features.beacon_placement.presentation.dialog.BeaconPlacementMaintenanceDialog

/**
 * Stores the values confirmed in [BeaconSettingsDialog] in the maintenance
 * repository and refreshes the adapter with them.
 */
class SettingsSelectionLambda(private val dialog: BeaconPlacementMaintenanceDialog) : (BeaconFilterState) -> Unit {
    override fun invoke(filterState: BeaconFilterState) {
        // Both values are saved before the adapter is touched, so they stay saved even when there
        // is no adapter.
        dialog.maintenanceRepository.setFirstValue(filterState.firstValue)
        dialog.maintenanceRepository.setSecondValue(filterState.secondValue)
        dialog.adapter?.apply {
            filterParams = filterState
            refreshBeacons(true)
        }
    }
}
