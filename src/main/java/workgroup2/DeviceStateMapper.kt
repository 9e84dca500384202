package workgroup2

import app.connection.ConnectionGatewayManager

object DeviceStateMapper : (ConnectionGatewayManager) -> Any? {
    override fun invoke(connectionManager: ConnectionGatewayManager): Any? {
        // Returned as Any?, so the caller must treat the result as the team list stream itself.
        return connectionManager.teamListApi.loadTeams()
    }
}
