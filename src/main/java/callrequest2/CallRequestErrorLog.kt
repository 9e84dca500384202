/*
 * Supplies a lazy log message with the call request lookup error.
 */
package callrequest2

class CallRequestErrorLog(private val error: Throwable): () -> String {
    override fun invoke() = "getExistingCallRequest err $error"
}
