/*
 * Logs the argument, cast to a nullable Boolean, in a StopCallMessage, then runs the wrapped
 * callback.
 */
package app.connection2

import app.log.AppLogger

internal class BooleanCallbackHandler(private val callback: () -> Unit) : (Any?) -> Unit {
    override fun invoke(o: Any?) {
        val b = o as Boolean?
        AppLogger.verbose(StopCallMessage(b))
        callback()
    }
}
