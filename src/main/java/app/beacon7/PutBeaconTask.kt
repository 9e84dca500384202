/*
 * Action that puts a beacon into the repository's cache, replacing any entry with its id.
 */
package app.beacon7

import app.beacon.FixedBeacon
import io.reactivex.functions.Action

class PutBeaconTask(val repository: BeaconRepositoryImpl, val beacon: FixedBeacon)
    : Action{
    override fun run() {
        repository.cache.put(beacon.id, beacon)
    }
}
