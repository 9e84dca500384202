/*
 * Builds log text that reports whether the given sensor set differs from the monitor's current
 * one, and whether the monitor is stopped. Both values are read when the text is built.
 */
package app.emergency.sensors

import app.lifecycle.SensorSet

class UpdatePropertiesLog(
    private val sensors: SensorSet,
    private val owner: EmergencyMonitor,
) : () -> Any {
    override fun invoke(): Any =
        "updatePropertiesAndStart propChanged=${sensors != owner.currentSensors} stopped=${owner.stopped}}"
}
