/*
 * Builds the log line for a cancel-previous emergency, with its showDialog flag.
 */
package app.emergency2

internal class LogCancelPreviousShowDialog(private val showDialog: Boolean) : () -> Any {

  override fun invoke() = StringBuilder("onEmergencyCancelPrevious showDialog=").append(showDialog).toString()
}
