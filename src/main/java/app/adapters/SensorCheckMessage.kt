package app.adapters

/** The log text of a sensor check result sent to the lone-worker guard (SensorResultSender). */
class SensorCheckMessage(private val passed: Boolean) : () -> String {
    override fun invoke() = "sendSensorCheckResult passed=$passed"
}
