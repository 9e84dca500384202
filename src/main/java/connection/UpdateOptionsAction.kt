/*
 * Applies new connection options by storing them as owner.timing. When owner has a connection, it
 * also logs the priority-audio port and ping timeout, then copies the options and that port onto
 * the connection; without a connection only timing changes.
 */
package connection

import app.log.CrashLog
import app.connection2.ServerConnection
import app.connection2.NorvivexConnectionOptions

class UpdateOptionsAction(private val owner: ReconnectLoop): (NorvivexConnectionOptions) -> Unit by {
    owner.timing = it

    val connection = owner.connection
    if (connection != null) {
        val priorityAudioConnectionConfig = with(owner.timing) {
            "PRIORITY_AUDIO updateOptions portPriorityAudioRemote=$priorityAudioPort priorityAudioPingTimeout=$priorityAudioPingTimeoutMs"
        }
        CrashLog.info(ServerConnection.LOG_TAG, priorityAudioConnectionConfig)

        connection.config = owner.timing
        connection.udpPort = owner.timing.priorityAudioPort
    }
}
