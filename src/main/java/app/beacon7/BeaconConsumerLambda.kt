/*
 * Function object that hands each FixedBeacon it receives to the repository's cacheBeacon.
 */
package app.beacon7

import app.beacon.FixedBeacon

class BeaconConsumerLambda(private val repository: BeaconRepositoryImpl) : (FixedBeacon) -> Unit {

    override fun invoke(beacon: FixedBeacon) {
        repository.cacheBeacon(beacon)
    }
}
