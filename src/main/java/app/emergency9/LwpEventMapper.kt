package app.emergency9

import app.connection.ConnectionGatewayManager

/**
 * Emits the gateway's emergency events until the owner's lifecycle emits.
 */
class LwpEventMapper(private val owner: EmergencyManager) : (ConnectionGatewayManager) -> Any {
    override fun invoke(manager: ConnectionGatewayManager): Any {
        return manager.eventStreams.observeEmergencies().takeUntil(owner.lifecycle)
    }
}
