/*
 * Supplies the fixed "cancelLwpTimer" message for verbose logging.
 */
package app.emergency2

object CancelLwpTimerLog : () -> String {
    override fun invoke(): String = "cancelLwpTimer"
}
