/*
 * Supplies the fixed log text marking the endEmergency call on the cancel-previous path.
 */
package app.emergency2

internal object LogEndEmergency : () -> Any {

  override fun invoke() = "=>onEmergencyCancelPrevious endEmergency()"
}
