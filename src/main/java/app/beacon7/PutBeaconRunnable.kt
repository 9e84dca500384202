package app.beacon7

import app.beacon.FixedBeacon
import qp.a_2

class PutBeaconRunnable(val repository: BeaconRepositoryImpl, val beacon: FixedBeacon)
    : a_2{
    /**
     * saveBeacon uses this one for already cached beacons, PutBeaconTask for new ones.
     */
    override fun run() {
        repository.cache.put(beacon.id, beacon)
    }
}
