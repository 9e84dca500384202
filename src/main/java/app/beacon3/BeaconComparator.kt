package app.beacon3

import app.beacon.FixedBeacon

class BeaconComparator(private val owner: BeaconPlacementViewModel) : Comparator<FixedBeacon> {
    /**
     * Orders beacons by their note only (as versions, "3-12" after "3-9"), delegating to versionComparator.compare.
     */
    override fun compare(x: FixedBeacon, y: FixedBeacon) = owner.versionComparator.compare(x.note, y.note)

}
