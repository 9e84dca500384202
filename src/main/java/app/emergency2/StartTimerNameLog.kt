/*
 * Supplies the fixed "startTimer" message for verbose logging.
 */
package app.emergency2

object StartTimerNameLog : () -> String {
    override fun invoke(): String = "startTimer"
}
