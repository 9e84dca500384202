/*
 * Lazily builds a log line echoing the two throwEmergency flags.
 */
package app.emergency11

class ThrowEmergencyMessage(
    private val isHardware: Boolean,
    private val stopIfStarted: Boolean,
) : () -> String {
    override fun invoke() = "throwEmergency hw=$isHardware stopIfStarted=$stopIfStarted"
}
