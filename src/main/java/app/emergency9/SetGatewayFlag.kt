package app.emergency9

import app.connection.ConnectionGatewayManager
import app.gateway.GatewayRepository

internal class SetGatewayFlag(private val enabled: Boolean) : (ConnectionGatewayManager) -> Unit
{
	// The cast throws ClassCastException unless valviRoSource is a GatewayRepository.
	override fun invoke(client: ConnectionGatewayManager) = (client.valviRoSource as GatewayRepository).updateLwpUserState(enabled)
}
