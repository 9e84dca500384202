/*
 * Fixed, lazily produced log text for releasing an emergency.
 */
package app.emergency11

object ReleaseEmergencyMessage : () -> String {
    override fun invoke() = "releaseEmergency"
}
