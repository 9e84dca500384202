package app.beacons.placement

/**
 * Low battery threshold setter: pushes a low-battery threshold change into the map overlay controller.
 */
class LowBatteryThresholdSetter(val controller: BeaconPlacementFragment) : Function1<Int?, Unit> {

    override fun invoke(lowBatteryThreshold: Int?) {
        // While mapOverlayController is null the right side is not evaluated; otherwise a null
        // threshold throws.
        controller.mapOverlayController?.lowBatteryThreshold = lowBatteryThreshold!!
    }
}
