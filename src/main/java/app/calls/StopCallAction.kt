/*
 * Terminates the call machine, then sends a call-stop message to the given session.
 */
package app.calls

import app.model.User2

internal class StopCallAction(
	private val owner: CallSession,
	private val session: User2)
		: () -> Unit {
	override fun invoke() {
		owner.machine.terminate()
		CallSession.sender(owner)?.send(session, "VIDEO_NORVIVEX_CALL_STOP", ByteArray(0))
	}
}
