/*
 * Builds the log line recording whether the PTT timeout has completed.
 */
package app.emergency2

internal class LogPttTimeoutComplete(private val complete: Boolean) : () -> Any {

  override fun invoke() = StringBuilder("setPttTimeoutComplete ").append(complete).toString()
}
