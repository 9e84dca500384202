/*
 * Builds a log line listing the events through the list's toString.
 */
package emergency2

private class EventsUpdateLogLambda(
    private val events: List<IncomingEmergencyData>,
) : () -> String {
    override fun invoke() = buildString {
        append("updateEvents: events=")
        append(events)
    }
}
