/*
 * Supplies the fixed log text for the path where the previous emergency is not cancelled.
 */
package app.emergency2

internal object LogNotCancelPrevious : () -> Any {

  override fun invoke() = "onEmergencyNotCancelPrevious"
}
