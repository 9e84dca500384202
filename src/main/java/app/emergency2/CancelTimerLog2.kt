/*
 * Supplies the fixed log message naming the timer cancel step.
 */
package app.emergency2

internal object CancelTimerLog2: () -> String {
    override fun invoke(): String = "cancelTimer"
}
