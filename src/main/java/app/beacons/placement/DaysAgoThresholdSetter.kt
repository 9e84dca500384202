package app.beacons.placement

/**
 * Days ago threshold setter: pushes a days-ago threshold change into the map overlay controller.
 */
class DaysAgoThresholdSetter(val controller: BeaconPlacementFragment) : Function1<Int?, Unit> {

    override fun invoke(daysAgoThreshold: Int?) {
        // This follows the same rule as the low-battery setter: a null value throws only while the
        // controller exists.
        controller.mapOverlayController?.daysAgoThreshold = daysAgoThreshold!!
    }
}
