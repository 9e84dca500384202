package app.beacon3

import app.beacon.FixedBeacon

class BeaconComparator(private val owner: BeaconPlacementViewModel) : Comparator<FixedBeacon> {
    /**
     * Orders beacons by their note only, delegating to pendingSubscriptions.compare.
     */
    override fun compare(x: FixedBeacon, y: FixedBeacon) = owner.pendingSubscriptions.compare(x.note, y.note)

}
