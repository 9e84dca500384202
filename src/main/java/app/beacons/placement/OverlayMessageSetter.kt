package app.beacons.placement

/**
 * Overlay message setter: forwards an overlay update to the map marker controller.
 */
class OverlayMessageSetter(val controller: BeaconPlacementFragment) : Function1<String?, Unit> {

    override fun invoke(overlay: String?) {
        // While mapMarkerController is null the overlay is dropped; otherwise a null overlay
        // throws.
        controller.mapMarkerController?.setOverlay(overlay!!)
    }
}
