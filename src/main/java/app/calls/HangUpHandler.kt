/*
 * On hang-up it terminates the call machine first, then sends a call-stop message for the session
 * given at construction.
 */
package app.calls

import app.model.User2

internal class HangUpHandler(
	private val owner: CallSession,
	private val session: User2)
		: (CallEventSink.EventHangUp) -> Unit {
	override fun invoke(event: CallEventSink.EventHangUp) {
		owner.machine.terminate()
		CallSession.sender(owner)?.send(session, "VIDEO_NORVIVEX_CALL_STOP", ByteArray(0))
	}
}
