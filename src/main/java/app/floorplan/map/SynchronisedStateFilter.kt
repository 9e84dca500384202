/*
 * Accepts connection info only when its state is Synchronised; every other state is rejected.
 */
package app.floorplan.map

import connection2.ConnectionInfo

object SynchronisedStateFilter : (ConnectionInfo) -> Boolean {

    override fun invoke(info: ConnectionInfo): Boolean {
        return info.state == ConnectionInfo.ConnectionState.Synchronised
    }

}
