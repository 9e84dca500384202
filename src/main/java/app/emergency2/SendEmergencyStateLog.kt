/*
 * Builds a send log line showing the state of the connection info it was given.
 */
package app.emergency2

import connection2.ConnectionInfo

internal class SendEmergencyStateLog(private val connectionInfo: ConnectionInfo): () -> String {
    override fun invoke(): String = "sendEmergency connectionState=${connectionInfo.state}"
}
