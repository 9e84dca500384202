/*
 * Builds the setup log line for a given PTT timeout timer value.
 */
package app.emergency2

internal class LogPttTimeoutTimer(private val timer: Long) : () -> Any {

  override fun invoke() = StringBuilder("setupPttTimeout timer=").append(timer).toString()
}
