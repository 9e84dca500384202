/*
 * Builds the OR EventStop log line from the event session's id, passing null to the builder when
 * the event has no session.
 */
package app.calls

import unnamed.LogBuilder

class RemoteStopLogMessage(
    private val event: CallEventSink.EventSessionEnd,
) : () -> String {
    override fun invoke(): String {
        val builder = LogBuilder.start("OR EventStop userId=")

        val session = event.session

        return builder.append(session?.id).toString()
    }
}
