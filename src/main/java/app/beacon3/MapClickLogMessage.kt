package app.beacon3

import app.beacon2.PlacementConstants

/** Builds the log message for a map click and whether a beacon was selected. */
class MapClickLogMessage(
    private val clickedBeacon: BeaconMapClickResult,
    private val lifecycleOwner: BeaconPlacementViewModel
) : Function0<String> {
    override fun invoke(): String = buildString {
        append("onMapClick: ")
        append(clickedBeacon)
        append(", wasSelected=")
        // True whenever a beacon other than the empty placeholder is remembered.
        append(lifecycleOwner.selectedBeacon != PlacementConstants.EMPTY_BEACON)
    }
}
