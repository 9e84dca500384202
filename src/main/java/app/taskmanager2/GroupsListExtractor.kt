/*
 * Fetches the groups list from the connection manager's task-manager repository, returning it
 * untyped.
 */
package app.taskmanager2

import app.connection.ConnectionGatewayManager

object GroupsListExtractor : (ConnectionGatewayManager) -> Any? {
    override fun invoke(connManager: ConnectionGatewayManager): Any? =
        connManager.taskManagerRepository.getGroupsList()
}
