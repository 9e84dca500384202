/*
 * Supplies the fixed log message marking an emergency restart.
 */
package app.emergency2

internal object EmergencyRestartLog: () -> String {
    override fun invoke(): String = "onEmergencyRestart"
}
