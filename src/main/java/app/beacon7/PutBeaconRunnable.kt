/*
 * Action that writes a beacon into the repository's cache under its id.
 */
package app.beacon7

import app.beacon.FixedBeacon
import io.reactivex.functions.Action

class PutBeaconRunnable(val repository: BeaconRepositoryImpl, val beacon: FixedBeacon)
    : Action{
    override fun run() {
        repository.cache.put(beacon.id, beacon)
    }
}
