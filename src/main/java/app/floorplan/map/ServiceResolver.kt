/*
 * Maps any connection info to the feature manager's event stream for the indoor positioning
 * service; the connection info itself is never read.
 */
package app.floorplan.map

import app.indoor.positioning.IndoorPositioningService
import app.events.FeatureEvent
import connection2.ConnectionInfo
import io.reactivex.Observable

class ServiceResolver(private val repository: FloorPlansUseCase) : (ConnectionInfo) -> Observable<FeatureEvent> {

    override fun invoke(info: ConnectionInfo): Observable<FeatureEvent> {
        return repository.featureManager.getFeatureStream(IndoorPositioningService::class.java)
    }

}
