/*
 * Builds the log text for a failed position lookup from the throwable's message.
 */
package app.position

class ErrorLogMessage(val error: Throwable) : () -> String {
    override fun invoke(): String {
        return "getOwnPositions failed with error: " + error.message
    }
}
