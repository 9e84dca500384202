/*
 * Builds the log line for an update of U_EMERGENCY_COVERT; a null value prints as "null".
 */
package app.emergency2

internal class LogEmergencyCovertEnable(private val covert: Boolean?) : () -> Any {

  override fun invoke() = StringBuilder("enable update U_EMERGENCY_COVERT ").append(covert).toString()
}
