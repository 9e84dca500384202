package app.beacon3

import app.beacon.FixedBeacon
import com.norvivex.flex.ctech.R
import io.reactivex.functions.Action
import app.schema.PlacementConstants
import app.schema.UiMessage

/**
 * Shows a success message, replaces the beacon with the same id in the beacon list
 * and clears the focused beacon.
 */
class BeaconSaveAction(
    private val viewModel: BeaconPlacementViewModel,
    private val beacon: FixedBeacon,
) : Action {
    override fun run() {
        with(viewModel) {
            messageSubject.onNext(UiMessage(R.string.beacon_placement_success_save))

            // The !! throws NullPointerException if allBeacons holds no value yet.
            val updated = allBeacons.value!!.toMutableList()
            // Only the first entry with the saved id is removed; the saved beacon is then
            // appended, so it moves to the end of the list.
            updated.firstOrNull { it.id == beacon.id }?.let { updated.remove(it) }
            updated.add(beacon)
            allBeacons.value = updated

            // Drop the focused beacon from the not-deployed list and clear the focus
            if (focusedBeacon.value != PlacementConstants.EMPTY_BEACON) {
                beaconsNotDeployed.remove(focusedBeacon.value)
                focusedBeacon.value = PlacementConstants.EMPTY_BEACON
            }

            selectBeacon(PlacementConstants.EMPTY_BEACON)
        }
    }
}
