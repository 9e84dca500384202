package app.taskmanager2

import app.connection.ConnectionGatewayManager

/**
 * Maps a gateway manager to the result of its unwrap call.
 */
internal object ResultUnwrapper: (ConnectionGatewayManager) -> Any {

    override fun invoke(it: ConnectionGatewayManager): Any {
        return it.unwrap()
    }
}
