/*
 * Builds a log line from the manager's PTT timeout logic, showing its pttPressed flag and
 * startTime, both read when the line is built.
 */
package app.emergency2

internal class LogNotTimeoutFinished(private val manager: EmergencyManager) : () -> Any {

  override fun invoke() = StringBuilder("notTimeoutFinishedOrZero last=")
      .append(manager.pttTimeoutLogic.pttPressed)
      .append(" pttTimeout=")
      .append(manager.pttTimeoutLogic.startTime)
      .toString()
}
