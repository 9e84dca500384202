/*
 * A Callable that logs a reconnect message, then has the app's connection manager reconnect with
 * the given config.
 */
package app.connection2

import connection.ConnectionConfig
import java.util.concurrent.Callable
import app.log.AppLogger

internal class ConfigLoadTask(private val config: ConnectionConfig) : Callable<Unit> {
    override fun call() {
        AppLogger.verbose(ReconnectLog)
        // The !! throws NullPointerException if AppProvider.app has not been set when the task
        // runs.
        val serviceHub = AppProvider.app!!
        serviceHub.getConnectionManager().reconnect(config)
    }
}
