/*
 * Runs on each timer tick: it sends a call-ping message to the peer, then terminates the call
 * machine unless the connection is Connected or Synchronised.
 */
package app.calls

import app.model.User2
import connection2.ConnectionInfo

internal class CallPingTask(
	private val owner: CallSession,
	private val session: User2)
		: (Long) -> Unit {
	override fun invoke(param: Long) {
		CallSession.sender(owner)?.send(session, "VIDEO_NORVIVEX_CALL_PING", ByteArray(0))
		if (owner.connection().info().state != ConnectionInfo.ConnectionState.Connected
			&& owner.connection().info().state != ConnectionInfo.ConnectionState.Synchronised
		) {
			owner.machine.terminate()
		}
	}
}
