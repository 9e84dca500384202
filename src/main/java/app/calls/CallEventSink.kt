/*
 * Declares the sink that call code fires state-machine events into, together with the event
 * classes it carries. Each event is a plain holder whose fields the handlers read once the machine
 * routes the event by its type.
 */
package app.calls

import app.connection2.MessageSink
import app.core.AsyncSink
import app.model.User2
import statemachine.StateEvent

interface CallEventSink : MessageSink, AsyncSink {

	fun fire(event: StateEvent)

	class EventAccept(val session: User2?) : StateEvent

	class EventChannelPrepared(val session: User2?) : StateEvent

	class EventHangUp : StateEvent

	class EventOutgoingCall(val session: User2?) : StateEvent

	/**
	 * onCancel is carried unchanged into the incoming-call state that IncomingCallHandler posts.
	 */
	class EventIncomingCall(val session: User2?, val onCancel: () -> Unit) : StateEvent

	class EventIgnored(session: User2?) : StateEvent

	class EventVideoState(val session: User2?, val enabled: Boolean) : StateEvent

	class EventAudioState(val session: User2?, val enabled: Boolean) : StateEvent

	class EventRestore : StateEvent

	class EventStop(val session: User2?) : StateEvent

	class EventMuteRequest(val enabled: Boolean) : StateEvent

	/** The local microphone's (EventVideoRequest) and camera's (EventMuteRequest) requests as the plugin fires them. */
	typealias MicrophoneEvent = EventVideoRequest
	typealias CameraEvent = EventMuteRequest

	class EventVideoRequest(val enabled: Boolean) : StateEvent

	/**
	 * forced defaults to false in the two-argument form, while the secondary constructor passes
	 * true.
	 */
	class EventSessionEnd(val session: User2?, val forced: Boolean = false) : StateEvent {

		// The single-argument form marks the end as forced
		constructor(session: User2?) : this(session, true)

	}

}
