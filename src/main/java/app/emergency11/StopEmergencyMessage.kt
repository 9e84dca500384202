/*
 * Fixed, lazily produced log text for the stop-emergency call.
 */
package app.emergency11

object StopEmergencyMessage : () -> String {
    override fun invoke() = "stopEmergency"
}
