/*
 * Supplies the fixed message that stopTimer logs before it publishes its stop value.
 */
package app.emergency2

internal object StopTimerLog: () -> String {
    override fun invoke(): String = "stopPttTimeoutTimer"
}
