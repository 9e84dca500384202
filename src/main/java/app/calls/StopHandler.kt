/*
 * On a stop event it logs and sends a call-stop message, but unlike the other stop paths it does
 * not terminate the machine.
 */
package app.calls

import app.log.AppLogger

internal class StopHandler(
	private val owner: CallSession)
		: (CallEventSink.EventStop) -> Unit {
	override fun invoke(event: CallEventSink.EventStop) {
		AppLogger.verbose(InitErLog)
		CallSession.sender(owner)?.send(event.session, "VIDEO_NORVIVEX_CALL_STOP", ByteArray(0))
	}
}
