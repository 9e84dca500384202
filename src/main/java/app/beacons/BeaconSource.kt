/*
 * Defines a stream of beacon results, each item either measured beacons or an error.
 */
package app.beacons

import app.positioning.Resource
import com.norvivex.flex.features.indoor.common_entities.dto.BeaconsMeasured
import io.reactivex.Observable

interface BeaconSource {
    fun observeBeacons(): Observable<Resource<BeaconsMeasured>>
}
