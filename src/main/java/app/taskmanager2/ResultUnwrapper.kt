package app.taskmanager2

import app.connection.ConnectionGatewayManager

/**
 * Maps a gateway manager to its task tracker repository.
 */
internal object ResultUnwrapper: (ConnectionGatewayManager) -> Any {

    override fun invoke(it: ConnectionGatewayManager): Any {
        return it.taskManagerRepository
    }
}
