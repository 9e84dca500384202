/*
 * Fixed log message for a failed engine start, built only when invoked.
 */
package app.speech

object InitFailedLog : () -> Any {
    override fun invoke(): String {
        return "onInt initialization failed"
    }
}
