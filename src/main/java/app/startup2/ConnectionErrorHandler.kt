package app.startup2

import app.log.SilentCrashHandler
import connection2.ConnectionInfo

// Hands the error to SilentCrashHandler and routes again by the connection's state.
class ConnectionErrorHandler(
    private val presenter: ConnectionPresenter,
    private val connection: ConnectionInfo,
) : ((Throwable) -> Unit) {
    override fun invoke(e: Throwable) {
        // Routing still runs after the error, using the connection captured at construction.
        SilentCrashHandler(e)
        presenter.routeByState(connection)
    }
}
