/*
 * Turns a connection into a Single of the first maptoolObservable value; an empty completion
 * becomes an error.
 */
package app.emergency9

import connection2.GatewayConnection

object FirstLwpPropertiesMapper : (GatewayConnection) -> Any {
    override fun invoke(connection: GatewayConnection): Any {
        return connection.restConnector.maptoolObservable().firstOrError()
    }
}
