/*
 * Supplies the fixed log line for a startLwpEmergency failure without properties.
 */
package app.emergency9

object NoPropertiesLog : () -> String {
    override fun invoke(): String {
        return "startLwpEmergency failed: no properties"
    }
}
