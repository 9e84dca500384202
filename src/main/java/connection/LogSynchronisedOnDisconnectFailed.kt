/*
 * Builds a failed-disconnect log line for the synchronised state from the exception and its
 * classified reason.
 */
package connection

class LogSynchronisedOnDisconnectFailed(val event: ReconnectLoop.ExceptionEvent, val client: ReconnectLoop) : Function0<String> {

    override fun invoke(): String {
        return "StateSynchronised EventOnDisconnect failed: " + event.exception + " reason -> " + ReconnectLoop.classifyError(client, event.exception)
    }
}
