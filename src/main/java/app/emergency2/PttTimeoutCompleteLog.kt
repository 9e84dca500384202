/*
 * Builds a log line naming the StopReason reported when the PTT timeout completes.
 */
package app.emergency2

class PttTimeoutCompleteLog(
    private val state: PttTimeoutTimer.StopReason
) : () -> String {
    override fun invoke(): String = buildString {
        append("prepareEmergencyUiAndSendEmergency pttTimeoutComplete=")
            .append(state)
    }
}
