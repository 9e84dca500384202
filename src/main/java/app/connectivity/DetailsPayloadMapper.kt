/*
 * Turns one details snapshot into a server upload: for each gateway manager it converts the
 * snapshot to a payload and returns the API's send stream.
 */
package app.connectivity

import api.PatrolApi
import app.connection.ConnectionGatewayManager
import io.reactivex.ObservableSource

class DetailsPayloadMapper(private val details: PatrolDeviceDetails) :
    (ConnectionGatewayManager) -> ObservableSource<*> {
    override fun invoke(it: ConnectionGatewayManager): ObservableSource<*> {
        val api: PatrolApi = it.patrolApi()
        return api.sendDeviceDetails(PatrolDeviceDetails.toPayload(details))
    }
}
