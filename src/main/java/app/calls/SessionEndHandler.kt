package app.calls

import app.log.AppLogger
import app.model.User2

internal class SessionEndHandler(
	private val owner: CallSession,
	private val session: User2)
		: (CallEventSink.EventSessionEnd) -> Unit {
	override fun invoke(event: CallEventSink.EventSessionEnd) {
		AppLogger.verbose(StopLog)
		val se = event.session
		// Stop only when the event targets no user, the current user or the saved user
		if (se == null || se == owner.currentUser() || se == owner.savedUser) {
			owner.machine.terminate()
			// CALL_STOP goes to this handler's session, not to the event's possibly null one.
			CallSession.sender(owner)?.send(session, "VIDEO_NORVIVEX_CALL_STOP", ByteArray(0))
		}
	}
}
