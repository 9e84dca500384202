/*
 * Builds the failure log text by passing the error and a prefixed builder to the formatter.
 */
package app.connectivity

class SendFailureLogMessage(private val error: Throwable) : () -> String {
    override fun invoke(): String {
        return unnamed.ExceptionFormatter.format(
            error,
            StringBuilder("sendDetailsToServer failed with error: ")
        )
    }
}
