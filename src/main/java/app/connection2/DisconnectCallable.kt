package app.connection2

import app.log.AppLogger
import java.util.concurrent.Callable

object DisconnectCallable : Callable<Unit> {
    override fun call() {
        AppLogger.verbose(DisconnectLog)
        val app = AppProvider.app!!
        AppLogger.verbose(DisconnectTraceLog)
        // The connection is dropped first and the state reset after it.
        app.getConnectionManager().disconnect()
        app.getConnectionManager().stopMachine()
    }
}
