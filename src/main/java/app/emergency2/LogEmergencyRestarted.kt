/*
 * Builds the log line for an emergency restart seen on a current-channel update, showing whether
 * the user is in the emergency channel or waiting for it.
 */
package app.emergency2

internal class LogEmergencyRestarted(
  private val inEmergencyChannel: Boolean,
  private val waitingEmergencyChannel: Boolean) : () -> Any {

  override fun invoke() = StringBuilder("onCurrentChannelUpdate emergency restarted")
      .append(" inEmergencyChannel=")
      .append(inEmergencyChannel)
      .append(" waitEmCh=")
      .append(waitingEmergencyChannel)
      .toString()
}
