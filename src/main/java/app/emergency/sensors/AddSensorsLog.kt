/*
 * Supplies the log text naming the sensor set being installed.
 */
package app.emergency.sensors

import app.lifecycle.SensorSet

class AddSensorsLog(private val sensors: SensorSet) : () -> String {
    override fun invoke(): String = "addSensors user=$sensors"
}
