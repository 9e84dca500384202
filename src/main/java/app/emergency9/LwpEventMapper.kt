package app.emergency9

import app.connection.ConnectionGatewayManager
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventData

/**
 * Emits the gateway's emergency events until the owner's lifecycle emits.
 */
class LwpEventMapper(private val owner: EmergencyManager) : (ConnectionGatewayManager) -> mp.l_2<EmergencyEventData> {
    override fun invoke(manager: ConnectionGatewayManager): mp.l_2<EmergencyEventData> {
        return manager.eventStreams.observeEmergencies().takeUntil(owner.lifecycle)
    }
}
