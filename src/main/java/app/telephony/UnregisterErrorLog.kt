/*
 * Builds an unregister-failure log line from the exception's message when invoked.
 */
package app.telephony

class UnregisterErrorLog(private val e: Exception) : () -> Any? {
    override fun invoke() = buildString {
        append("Error during unregistering receiver: ")
        append(e.message)
    }
}
