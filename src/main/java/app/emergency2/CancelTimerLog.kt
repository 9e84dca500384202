/*
 * Supplies the fixed "cancelTimer" message for verbose logging.
 */
package app.emergency2

object CancelTimerLog : () -> String {
    override fun invoke(): String = "cancelTimer"
}
