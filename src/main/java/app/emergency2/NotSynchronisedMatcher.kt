/*
 * Matches any connection info whose state is anything other than Synchronised.
 */
package app.emergency2

import connection2.ConnectionInfo

internal object NotSynchronisedMatcher: (ConnectionInfo) -> Boolean {
    override fun invoke(connectionState: ConnectionInfo): Boolean = connectionState.state != ConnectionInfo.State.Synchronised
}
