package app.core

/**
 * Lazily builds the NFC tag text parse-failure error message.
 *
 * Produces a "parseTagText failed with error=<exception>" string
 * only when the log entry is actually emitted.
 *
 * @property cause The exception that caused the failure.
 */
class ParseErrorMessage(private val cause: Exception) : () -> String {

    /**
     * Builds and returns the error message for the parse failure.
     *
     * @return Error message containing the exception.
     */
    override operator fun invoke(): String {
        // The template uses cause.toString(), which gives the exception class name and its message
        // when present.
        return "parseTagText failed with error=$cause"
    }
}
