/*
 * Builds, on each invoke, a one-line reconnect summary of the connection state, its reason as
 * described by ConnectionReasons, and the auto-login setting.
 */
package app.startup2

import connection2.ConnectionInfo
import connection2.ConnectionReasons

/**
 * Builds a log message with reconnect state details.
 */
class ReconnectLogMessage(
    val connection: ConnectionInfo,
    val viewModel: ConnectionViewModel
) : Function0<String> {
    override fun invoke(): String {
        return buildString {
            append("reconnectToServer state=")
            append(connection.getState())
            append(" reason=")
            append(ConnectionReasons.describe(connection.getReason()))
            append(" autoLogin=")
            append(viewModel.settings.isAutoLogin())
        }
    }
}
