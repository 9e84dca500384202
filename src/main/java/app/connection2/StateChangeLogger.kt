/*
 * Logs each ConnectionInfo event as a StateMachineMessage; null or any other type makes the cast
 * throw.
 */
package app.connection2

import connection2.ConnectionInfo
import app.log.AppLogger

internal object StateChangeLogger : (Any?) -> Unit {
    override fun invoke(o: Any?) {
        val info = o as ConnectionInfo
        AppLogger.verbose(StateMachineMessage(info))
    }
}
