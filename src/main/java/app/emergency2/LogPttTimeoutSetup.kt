/*
 * Builds the setup log line with the timer's startTime, read when the line is built.
 */
package app.emergency2

internal class LogPttTimeoutSetup(private val pttTimeout: PttTimeoutTimer) : () -> Any {

  override fun invoke() = StringBuilder("setupPttTimeout timerStartValue=").append(pttTimeout.startTime).toString()
}
