/*
 * Reads owner.currentSensors only when invoked, so the text shows the set held at that moment.
 */
package app.emergency.sensors

class OldSensorLog(private val owner: EmergencyMonitor) : () -> String {
    override fun invoke() = "updatePropertiesAndStart old=${owner.currentSensors}"
}
