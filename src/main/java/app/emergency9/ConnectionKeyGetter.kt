/*
 * Function mapping a GatewayConnection to its lwpConnector, typed as Any?.
 */
package app.emergency9

import connection2.GatewayConnection

private object ConnectionKeyGetter : (GatewayConnection) -> Any?
{
	override fun invoke(connection: GatewayConnection) = connection.lwpConnector
}
