package app.connection2

import app.log.AppLogger
import com.norvivex.flex.service.NorvivexService
import connection2.ConnectionInfo

class ServiceStateObserver(
    private val service: NorvivexService
) : (ConnectionInfo) -> Unit {
    override fun invoke(connectionInfo: ConnectionInfo) {
        AppLogger.verbose(StopServiceStateLogger(connectionInfo))
        val settings = service.settings
        // Settings are committed before releaseConnection, so they are written before the
        // connection is released.
        settings.commit()
        service.releaseConnection()
    }
}
