package app.connection2

import com.norvivex.flex.service.NorvivexService
import connection2.ConnectionInfo

class LogoutStateFilter(
    private val service: NorvivexService
) : (ConnectionInfo) -> Boolean {
    /**
     * && binds before ||: true for Logout with any reason, or Dissconnected whose reason is not 1.
     */
    override fun invoke(connectionInfo: ConnectionInfo) =
        connectionInfo.state == ConnectionInfo.ConnectionState.Logout ||
            connectionInfo.state == ConnectionInfo.ConnectionState.Dissconnected &&
            connectionInfo.reason != 1
}
