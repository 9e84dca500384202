/*
 * Handles a called-user event by logging it, then either passing the caller to the missed-call
 * handler when the presenter's analytics service is enabled, or dispatching a CallRequest for the
 * caller to the call state machine.
 */
package app.call7

import app.log.AppLogger

public class AnswerCallLambda(val presenter: CallController) : Function1<CalledUserEventI, Unit> {
    override fun invoke(event: CalledUserEventI) {
        AppLogger.verbose(LogInitSendCallRequest(presenter))
        if(CallController.getAnalyticsService(presenter).isEnabled()) {
            CallController.handleMissedCall(presenter, event.caller)
        } else {
            presenter.callStateMachine.dispatch(
                    presenter.CallRequest(event.caller, false, null)
            )
        }
    }
}
