/*
 * Builds the log line for sending an emergency, with the connection's state read when the line is
 * built.
 */
package app.emergency2

import connection2.ConnectionInfo

internal class LogSendEmergencyState(private val connection: ConnectionInfo) : () -> Any {

  override fun invoke() = StringBuilder("sendEmergency lwp connectionState=").append(connection.state).toString()
}
