/*
 * Lazily builds a message with the event formatted by LogFormat.
 */
package app.startup2

import unnamed.LogBuilder

class ConnectionEventLog(private val event: Int) : () -> Any {
    override fun invoke(): Any = LogBuilder.create("handleConnectionEvent event=").append(LogFormat.format(event)).toString()
}
