package app.beacon7

import app.beacon.FixedBeacon
import qp.a_2

class PutBeaconTask(val repository: BeaconRepositoryImpl, val beacon: FixedBeacon)
    : a_2{
    /**
     * Caches beacon under its id, replacing any entry with that id.
     */
    override fun run() {
        repository.cache.put(beacon.id, beacon)
    }
}
