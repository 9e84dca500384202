package app.floorplan.map

import app.indoor.positioning.IndoorPositioningService
import connection2.ConnectionInfo

class ServiceResolver(private val repository: FloorPlansUseCase) : (ConnectionInfo) -> Any {

    /**
     * The connection info is never read; the same feature lookup runs.
     */
    override fun invoke(info: ConnectionInfo): Any {
        return repository.featureManager.getFeature(IndoorPositioningService::class.java)
    }

}
