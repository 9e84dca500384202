/*
 * On each tick it checks the connection. Only when the connection is neither Connected nor
 * Synchronised does it terminate the machine and then send a call-stop message for the held
 * session.
 */
package app.calls

import connection2.ConnectionInfo

internal class ChannelStopHandler(
	private val owner: CallSession,
	private val stateHolder: CallSession.SessionHolder)
		: (Long) -> Unit {
	override fun invoke(param: Long) {
		if (owner.connection().info().state != ConnectionInfo.ConnectionState.Connected
			&& owner.connection().info().state != ConnectionInfo.ConnectionState.Synchronised
		) {
			owner.machine.terminate()
			CallSession.sender(owner)?.send(stateHolder.session, "VIDEO_NORVIVEX_CALL_STOP", ByteArray(0))
		}
	}
}
