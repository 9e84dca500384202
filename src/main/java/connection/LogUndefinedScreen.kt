/*
 * Builds a log line with the client's stored last-synchronised time, read when invoked.
 */
package connection

class LogUndefinedScreen(val client: ReconnectLoop) : Function0<String> {

    override fun invoke(): String {
        return "undefinedScreen timeLastSynchronized=" + client.settings.getTimeLastSynchronized()
    }
}
