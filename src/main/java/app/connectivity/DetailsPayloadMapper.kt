package app.connectivity

import api.PatrolApi
import app.connection.ConnectionGatewayManager

class DetailsPayloadMapper(private val details: PatrolDeviceDetails) :
    (ConnectionGatewayManager) -> mp.q_2<*> {
    /**
     * Called for each observeUser emission, so every emission resends this same snapshot.
     */
    override fun invoke(it: ConnectionGatewayManager): mp.q_2<*> {
        val api: PatrolApi = it.patrolApi()
        return api.sendDeviceDetails(PatrolDeviceDetails.toPayload(details))
    }
}
