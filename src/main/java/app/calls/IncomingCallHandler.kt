/*
 * Handles an incoming call. While the cellular line is off-hook, it posts a message, reports the
 * call as missed and hands a dialog fragment to the feature helper. Otherwise it posts an incoming
 * state carrying the cancel callback and notifies the caller.
 */
package app.calls

import app.connection2.AppProvider
import app.log.AppLogger
import messaging.MessageSender

internal class IncomingCallHandler(
	private val owner: CallSession)
		: (CallEventSink.EventIncomingCall) -> Unit {
	override fun invoke(event: CallEventSink.EventIncomingCall) {
		AppLogger.verbose(InitEocLog)
		if (owner.cellMonitor.value.isOffhook()) {
			val session = event.session
			// A null session returns here, before the missed-call message is sent.
			owner.messages.post(IncomingCallHandler2(session ?: return))
			AppProvider.getApp()!!.get(MessageSender::class.java).send(session, "VIDEO_NORVIVEX_CALL_MISSED", ByteArray(0))
			owner.featureHelper.value.whenEnabled(BaseDialogFragment(owner))
		} else {
			owner.machine.post(owner.IncomingEvent(event.session, event.onCancel))
			CallSession.sender(owner)?.send(event.session, "VIDEO_NORVIVEX_INCOMING_CALL", ByteArray(0))
		}
	}
}
