/*
 * Builds a log line describing a multicast connection after setup: its identity hash, then port,
 * group, session, name and group address. Each field is read when the lambda is invoked, so the
 * line shows the values at logging time, not at construction.
 */
package connection

import unnamed.LogBuilder

class LogMulticastComplete(private val connection: MulticastConnection) : () -> String {
    override fun invoke(): String {
        return LogBuilder.create("MulticastConnection init@")
            .append(connection.hashCode())
            .append(" complete: port=")
            .append(connection.port)
            .append(", group=")
            .append(connection.group)
            .append(", session=")
            .append(connection.session)
            .append(", name=")
            .append(connection.name)
            .append(", groupAddress=")
            .append(connection.groupAddress)
            .toString()
    }
}
