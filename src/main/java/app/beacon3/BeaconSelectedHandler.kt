/*
 * Applies a beacon selection to the view model's UI state in a single copy.
 */
package app.beacon3

import app.beacon.FixedBeacon

class BeaconSelectedHandler(private val owner: BeaconPlacementViewModel) : (FixedBeacon) -> Unit {
    override fun invoke(beacon: FixedBeacon) {
        // Placed beacons are not editable. owner.selectedBeacon is read before the assignment, and
        // uiState.value!! throws if the state is null.
        owner.uiState.value = owner.uiState.value!!.copy(
                selectedBeacon = beacon,
                editEnabled = beacon.placedStatus != FixedBeacon.PlacedStatus.PLACED,
                selectedBeaconWasChanged = owner.selectedBeacon != beacon,
                previousEnabled = BeaconPlacementViewModel.canSelectPrevious(owner),
                nextEnabled = BeaconPlacementViewModel.canSelectNext(owner)
        )
    }

}
