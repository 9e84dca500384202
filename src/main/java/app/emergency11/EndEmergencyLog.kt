/*
 * Supplies the fixed "endEmergency" text as a lazy log message.
 */
package app.emergency11

object EndEmergencyLog : () -> String {
    override fun invoke(): String {
        return "endEmergency"
    }

}
