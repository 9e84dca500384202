/*
 * Supplies the log text naming the incoming sensor set.
 */
package app.emergency.sensors

import app.lifecycle.SensorSet

class NewSensorLog(private val sensors: SensorSet) : () -> String {
    override fun invoke() = "updatePropertiesAndStart new=$sensors"
}
