/*
 * Supplies a fixed log message for the sensor check on user-config update.
 */
package sensorcheck

object UserConfigUpdateTag : () -> String {
    override fun invoke(): String {
        return "sensorCheckRequiredOnUserConfigUpdate"
    }
}
