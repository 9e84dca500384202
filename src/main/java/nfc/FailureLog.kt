/*
 * Builds the log message for a failed tag read when invoked.
 */
package nfc

class FailureLog(private val error: String) : Function0<String> {
    override fun invoke(): String {
        return "onFailure: " +
                "error=$error"
    }
}
