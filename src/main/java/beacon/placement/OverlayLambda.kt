/*
 * Forwards an overlay string to the overlay controller of the fragment's screen; it does nothing
 * while getScreenName is null.
 */
package beacon.placement

class OverlayLambda(
    val fragment: BeaconPlacementFragment,
) : (String) -> Unit {
    override fun invoke(overlay: String) {
        val screen = fragment.getScreenName
        if (screen != null) {
            screen.overlayController.setOverlay(overlay)
        }
    }
}
