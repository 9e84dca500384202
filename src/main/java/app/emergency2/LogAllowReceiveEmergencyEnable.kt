/*
 * Builds the log line for an update of U_ALLOW_RECEIVE_EMERGENCY; a null value prints as "null".
 */
package app.emergency2

internal class LogAllowReceiveEmergencyEnable(private val allowReceive: Boolean?) : () -> Any {

  override fun invoke() = StringBuilder("enable update U_ALLOW_RECEIVE_EMERGENCY ").append(allowReceive).toString()
}
