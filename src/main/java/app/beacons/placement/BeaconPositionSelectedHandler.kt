package app.beacons.placement

import app.beacon.FixedBeacon

/**
 * Beacon position selected handler: moves the map camera to focus on the selected beacon.
 */
class BeaconPositionSelectedHandler(val controller: BeaconPlacementFragment) : Function1<FixedBeacon.GpsPosition?, Unit> {

    override fun invoke(position: FixedBeacon.GpsPosition?) {
        if (position != FixedBeacon.UNKNOWN_POSITION) {
            // Without a controller the request is left in place, because the reset below is
            // skipped.
            val beaconController = controller.mapOverlayController ?: return

            // The move is animated and uses the padding computed from the fragment's current
            // layout.
            beaconController.moveCameraTo(position!!, BeaconPlacementFragment.computeMapPadding(controller), true)

            // Reset the requested position
            controller.viewModel.focusPositionData.m(FixedBeacon.UNKNOWN_POSITION)
        }
    }
}
