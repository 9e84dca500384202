/*
 * Builds a logout log line with the session settings' last synchronization time, read only when
 * the message is produced.
 */
package connection

import unnamed.LogBuilder

class LogLogoutState(private val session: ReconnectLoop) : () -> String {
    override fun invoke(): String {
        return LogBuilder.create("undefinedScreen logout timeLastSynchronized=")
            .append(session.settings.timeLastSynchronized())
            .toString();
    }
}
