/*
 * Supplies the fixed "lwpBatteryEmergency" text as a lazy log message.
 */
package app.emergency11

object LwpBatteryEmergencyLog : () -> String {
    override fun invoke(): String {
        return "lwpBatteryEmergency"
    }
}
