/*
 * Predicate that is true for every connection state except Synchronised, for filtering connection
 * updates.
 */
package app.videostreams.presenter

import connection2.ConnectionInfo

internal object NotSynchronisedFilter : (ConnectionInfo) -> Boolean {
	override fun invoke(connectionInfo: ConnectionInfo): Boolean =
		connectionInfo.state != ConnectionInfo.ConnectionState.Synchronised
}
