/*
 * Builds the setup log line for the emergency-restarted flag; a null value prints as "null".
 */
package app.emergency2

internal class LogEmergencyRestartedSetup(private val restarted: Boolean?) : () -> Any {

  override fun invoke() = StringBuilder("setup emergencyRestarted=").append(restarted).toString()
}
