/*
 * Supplies the fixed "completeOutsideEmergency" text as a lazy log message.
 */
package app.emergency11

object CompleteOutsideEmergencyLog : () -> String {
    override fun invoke(): String {
        return "completeOutsideEmergency"
    }

}
