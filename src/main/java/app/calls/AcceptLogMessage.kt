/*
 * Lazily builds the accept-event log text with the session's user id, or null when there is no
 * session.
 */
package app.calls

import unnamed.LogBuilder

internal class AcceptLogMessage(
	private val event: CallEventSink.EventAccept)
		: () -> Any {
	override fun invoke(): Any {
		return (LogBuilder.begin("OR EventAccept userId=").append(event.session?.userId).toString())
	}
}
