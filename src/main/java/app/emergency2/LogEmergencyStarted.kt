/*
 * Builds the setup log line for the emergency-started flag; a null value prints as "null".
 */
package app.emergency2

internal class LogEmergencyStarted(private val started: Boolean?) : () -> Any {

  override fun invoke() = StringBuilder("setup emergencyStarted=").append(started).toString()
}
