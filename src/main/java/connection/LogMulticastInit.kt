/*
 * Builds a log line that pairs a multicast connection's identity hash with the configuration it is
 * given at initialisation.
 */
package connection

import unnamed.LogBuilder

class LogMulticastInit(
    private val connection: MulticastConnection,
    private val connectionConfig: ConnectionConfig
) : () -> String {
    override fun invoke(): String {
        return LogBuilder.create("MulticastConnection init@")
            .append(connection.hashCode())
            .append(" connectionConfig=")
            .append(connectionConfig)
            .toString()
    }
}
