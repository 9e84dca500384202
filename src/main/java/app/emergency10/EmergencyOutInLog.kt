/*
 * A log message function that formats both emergency flags when invoked.
 */
package app.emergency10

class EmergencyOutInLog(private val outEmergency: Boolean, private val inEmergency: Boolean) : () -> String {
    override fun invoke(): String {
        return "OutEmergency=$outEmergency InEmergency=$inEmergency"
    }
}
