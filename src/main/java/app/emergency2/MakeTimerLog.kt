/*
 * Builds a log line showing the start value given to a PTT timeout timer.
 */
package app.emergency2

internal class MakeTimerLog(private val value: Long): () -> String {
    override fun invoke(): String = "makePttTimeoutTimer startValue=$value"
}
