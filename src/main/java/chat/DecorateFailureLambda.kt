/*
 * Builds a failure log line on demand from the captured exception's message.
 */
package chat

class DecorateFailureLambda(private val exception: Exception) : () -> Any {
    override fun invoke() = "decorateInputAsStatusMessage failed: ${exception.message}"
}
