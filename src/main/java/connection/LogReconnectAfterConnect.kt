/*
 * Builds a log line reporting whether the given config equals the session's current config,
 * compared only when the message is produced.
 */
package connection

import unnamed.LogBuilder

class LogReconnectAfterConnect(
    private val config: ConnectionConfig,
    private val session: ReconnectLoop
) : () -> String {
    override fun invoke(): String {
        return LogBuilder.create("StateReconnecting after connect conf.equals(currentConfig) == ")
            .append(config.equals(session.config))
            .toString();
    }
}
