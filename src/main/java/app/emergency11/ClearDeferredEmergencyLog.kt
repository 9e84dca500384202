/*
 * Supplies the fixed "clearDeferredEmergency" text as a lazy log message.
 */
package app.emergency11

object ClearDeferredEmergencyLog : () -> String {
    override fun invoke(): String {
        return "clearDeferredEmergency"
    }

}
