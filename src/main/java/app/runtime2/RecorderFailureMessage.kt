package app.runtime2

/**
 * Lazy log text for a recorder client that could not be built.
 */
class RecorderFailureMessage(private val error: Throwable) : () -> String {
    override fun invoke(): String = "createRecorderService failed: ${error.message}"
}
