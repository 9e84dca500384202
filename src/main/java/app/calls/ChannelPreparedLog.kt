/*
 * Lazily logs whether the event's session matches the state's. With no event session it compares
 * the state's session to itself, so it logs true.
 */
package app.calls

import unnamed.LogBuilder

internal class ChannelPreparedLog(
	private val event: CallEventSink.EventChannelPrepared,
	private val state: CallSession.ChannelState)
		: () -> Any {
	override fun invoke(): Any {
		return (LogBuilder.begin("OR EventChannelPrepared ")
					.append(
						(if (event.session != null) event.session else state.session) == state.session).toString())
	}
}
