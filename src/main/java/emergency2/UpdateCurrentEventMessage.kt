/*
 * Builds the log text that embeds the current event's toString output.
 */
package emergency2

class UpdateCurrentEventMessage(
    private val currentEvent: IncomingEmergencyData,
) : () -> Any {

    override fun invoke(): Any =
        "updateCurrentEvent: currentEvent=$currentEvent"
}
