/*
 * Configures the base session state. It resets the listener on entry and routes outgoing, incoming
 * and stop events to their handlers, all of which share the same owner.
 */
package app.calls

import statemachine.State

internal class SessionStateHandler(
	private val owner: CallSession)
		: (State) -> Unit {
	override fun invoke(sessionState: State) {
		sessionState.onSet(ResetCallAction(owner))

		sessionState.event(CallEventSink.EventOutgoingCall::class, OutgoingRingingHandler(owner))
		sessionState.event(CallEventSink.EventIncomingCall::class, IncomingCallHandler(owner))
		sessionState.event(CallEventSink.EventStop::class, StopHandler(owner))
	}
}
