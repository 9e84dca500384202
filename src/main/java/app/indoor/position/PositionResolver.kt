/*
 * Contract for turning one beacon measurement and an optional level id into a stream of indoor
 * position results.
 */
package app.indoor.position

import app.positioning.Resource
import com.norvivex.connectiongateway.retrofit.indoor.dto.IndoorPositionResponse
import com.norvivex.flex.features.indoor.common_entities.dto.BeaconsMeasured
import io.reactivex.Observable

interface PositionResolver {
    fun resolvePosition(positionMeasure: BeaconsMeasured, levelId: Int?): Observable<Resource<IndoorPositionResponse.Content>>
}
