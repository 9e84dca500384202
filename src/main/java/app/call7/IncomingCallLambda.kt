/*
 * Handles a successful call request: it logs, treats the call as missed while a GSM call is
 * active, and otherwise sets an outgoing state with false and the event's request.
 */
package app.call7

import app.log.AppLogger

class IncomingCallLambda(
	private val outer: CallController
) : (CallSuccessEvent) -> Unit {
	override fun invoke(event: CallSuccessEvent) {
		AppLogger.verbose(InitSendCallRequestTag(outer))
		if (CallController.getAnalyticsService(outer).isGsmCallActive()) {
			CallController.handleMissedCall(outer, event.event)
		} else {
			outer.callStateMachine.setState(
				outer.OutgoingCallState(event.event, false, event.request)
			)
		}
	}
}
