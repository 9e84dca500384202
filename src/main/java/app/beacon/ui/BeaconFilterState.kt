package app.beacon.ui

/**
 * The two maintenance settings of [BeaconSettingsDialog]: the low-battery threshold (first slider)
 * and the days after which an unseen placed beacon needs maintenance (second slider). The adapter
 * reads them under the names it hands to FixedBeacon.resolveStatus and BeaconPriorityComparator.
 */
data class BeaconFilterState(
    val firstValue: Int,
    val secondValue: Int,
) {
    val displayVipBeacons: Int
        get() = firstValue

    val statusPriorityOrder: Int
        get() = secondValue
}
