/*
 * Builds a disconnect log line from the event's exception and the reason that
 * ReconnectLoop.classifyError gives for it.
 */
package connection

class LogConnectedOnDisconnect(val event: ReconnectLoop.ExceptionEvent, val client: ReconnectLoop) : Function0<String> {

    override fun invoke(): String {
        return "StateConnected EventOnDisconnect exception-> " + event.exception + " reason -> " + ReconnectLoop.classifyError(client, event.exception)
    }
}
