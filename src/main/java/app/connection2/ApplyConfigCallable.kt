package app.connection2

import app.log.AppLogger
import connection.ConnectionConfig
import java.util.concurrent.Callable

class ApplyConfigCallable(val config: ConnectionConfig) : Callable<Unit> {
    override fun call() {
        AppLogger.verbose(ReconnectRestMessage)
        // AppProvider.app!! throws if no app is set, so this may only run once an app is
        // registered.
        val app = AppProvider.app!!
        AppLogger.verbose(ReconnectRestLog)
        app.getConnectionManager().reconnect(config)
    }
}
