/*
 * Sets an incoming state for the event's called user; if that user is null, it returns after the
 * debug log and leaves the state unchanged.
 */
package app.call7

import app.log.CrashLog

class ReceiveNewCallLambda(
	private val outer: CallController
) : (CallStateEvent) -> Unit {
	override fun invoke(event: CallStateEvent) {
		val tag = CallController.NO_VALUE
		CrashLog.debug("i0", "init ReceiveNewCall")
		outer.callStateMachine.setState(
			outer.IncomingCallState(event.calledUser ?: return, event.direct)
		)
	}
}
