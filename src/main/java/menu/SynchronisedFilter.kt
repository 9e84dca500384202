/*
 * Maps connection info to true only when the state is Synchronised.
 */
package menu

import connection2.ConnectionInfo

object SynchronisedFilter : (ConnectionInfo) -> Boolean {
  override fun invoke(
    connectionInfo: ConnectionInfo
  ): Boolean = connectionInfo.state == ConnectionInfo.ConnectionState.Synchronised
}
