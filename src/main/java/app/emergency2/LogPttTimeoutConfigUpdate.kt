/*
 * Builds the log line for a PTT timeout setup after a configuration update, with the timer's
 * startTime and the timer state that triggered it.
 */
package app.emergency2

internal class LogPttTimeoutConfigUpdate(
  private val pttTimeout: PttTimeoutTimer,
  private val started: PttTimeoutTimer.TimerState) : () -> Any {

  override fun invoke() = StringBuilder("setupPttTimeout after config update")
      .append(" timerStartValue=").append(pttTimeout.startTime)
      .append(" started=").append(started)
      .toString()
}
