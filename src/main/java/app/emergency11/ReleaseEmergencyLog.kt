/*
 * Supplies the fixed "releaseEmergency" text as a lazy log message.
 */
package app.emergency11

object ReleaseEmergencyLog : () -> String {
    override fun invoke(): String {
        return "releaseEmergency"

    }

}
