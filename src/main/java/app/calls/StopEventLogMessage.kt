/*
 * Builds the OC EventStop log line from the event session's id, passing null to the builder when
 * the event has no session.
 */
package app.calls

import unnamed.LogBuilder

class StopEventLogMessage(
    private val event: CallEventSink.EventSessionEnd,
) : () -> String {
    override fun invoke(): String {
        val builder = LogBuilder.start("OC EventStop userId=")

        val session = event.session

        return builder.append(session?.id).toString()
    }
}
