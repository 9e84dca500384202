/*
 * Builds the log message for tag text read successfully when invoked.
 */
package nfc

class SuccessLog(private val text: String) : Function0<String> {
    override fun invoke(): String {
        return "onTagDiscovered: " +
                "onSuccess=$text"
    }
}
