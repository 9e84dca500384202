/*
 * Fixed, lazily produced log text for the hardware emergency-up call.
 */
package app.emergency11

object HardwareEmergencyUpMessage : () -> String {
    override fun invoke() = "throwHardwareEmergencyUp"
}
