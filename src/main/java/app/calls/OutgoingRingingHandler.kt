/*
 * For an outgoing call it logs, sends an outgoing-ringing message to the peer, and then posts a
 * SessionHolder for that session to the machine.
 */
package app.calls

import app.log.AppLogger

internal class OutgoingRingingHandler(
	private val owner: CallSession)
		: (CallEventSink.EventOutgoingCall) -> Unit {
	override fun invoke(event: CallEventSink.EventOutgoingCall) {
		AppLogger.verbose(InitEicLog)
		CallSession.sender(owner)?.send(event.session, "VIDEO_NORVIVEX__OUTGOING_RINGING", ByteArray(0))

		owner.machine.post(owner.SessionHolder(event.session))
	}
}
