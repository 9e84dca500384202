/*
 * Logs, then routes a direct request: during an active GSM call it goes down the missed-call path,
 * otherwise the state machine enters an outgoing state with true.
 */
package app.call7

import app.log.AppLogger

class DirectRequestLambda(
	private val outer: CallController
) : (CalledUserEventK) -> Unit {
	override fun invoke(event: CalledUserEventK) {
		AppLogger.verbose(SendDirectRequestLogLambda(outer))
		if (CallController.getAnalyticsService(outer).isGsmCallActive()) {
			CallController.handleMissedCall(outer, event.event)
		} else {
			outer.callStateMachine.setState(
				outer.OutgoingCallState(event.event, true) {}
			)
		}
	}
}
