/*
 * Fixed, lazily produced log text for the throwEmergencyUp call.
 */
package app.emergency11

object ThrowEmergencyUpMessage : () -> String {
    override fun invoke() = "throwEmergencyUp"
}
