/*
 * Takes the first user-properties emission from a manager's repository, failing if there is none.
 */
package app.profilestate

import app.connection.ConnectionGatewayManager

val firstManagerSingle = { manager: ConnectionGatewayManager ->
    manager.getGatewayRepository().getUserProperties().firstOrError().toObservable()
}
