/*
 * Recomputes only the previous/next button flags in the UI state. The passed beacon is ignored.
 */
package app.beacon3

import app.beacon.FixedBeacon

class ButtonStateHandler(private val owner: BeaconPlacementViewModel) : (FixedBeacon) -> Unit {
    override fun invoke(beacon: FixedBeacon) {
        owner.uiState.value = owner.uiState.value!!.copy(
                previousEnabled = BeaconPlacementViewModel.canSelectPrevious(owner),
                nextEnabled = BeaconPlacementViewModel.canSelectNext(owner)
        )
    }
}
