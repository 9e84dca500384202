/*
 * Runs as a callback that logs the connected state and, unless the call is direct, reports the
 * target as unavailable.
 */
package app.call7

import app.log.verbose

class CallFailureHandler(
    private val state: CallController.ConnectedState,
    private val callController: CallController,
) : () -> Unit {
    override fun invoke() {
        verbose(TimeoutOfflineLog(state))
        // Direct calls are only logged; nothing is fired or subscribed.
        if (!state.direct) {
            callController.callStateMachine.fire(CallTargetUnavailable())
            callController.dialogEvents
                .subscribeSlots(TargetUnavailableHandler(callController))
        }
    }
}
