/*
 * Produces, on each call, a text that reports the sensor check's success flag.
 */
package app.adapters

class SensorCheckResultMessage(val success: Boolean) : () -> String {
    override fun invoke(): String = "sensorCheckResult success=" + success
}
