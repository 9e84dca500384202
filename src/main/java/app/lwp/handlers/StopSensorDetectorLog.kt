/*
 * Supplies the fixed log text for stopping the sensor detector.
 */
package app.lwp.handlers

object StopSensorDetectorLog : () -> String {

    override fun invoke(): String =
        "stopSensorDetector"
}
