/*
 * Runs when the outgoing-call cancel timer fires and ignores the Long it receives: it passes a
 * release action to dialogEvents, resets the shared call state machine, then notifies the outgoing
 * state's screen with a BrideVelMissedSpec.
 */
package app.call7

import app.missedcalls.notifications.BrideVelMissedSpec
import logging.logDebugFromCall

internal class CancelCallHandler2(
    private val controller: CallController,
    private val state: CallController.OutgoingCallState
) : (Long) -> Unit {
    override fun invoke(param: Long) {
        logDebugFromCall { "CancelCall timer" }
        controller.dialogEvents.accept { it.releaseResource() }
        controller.callStateMachine.reset()
        state.notifyScreen(BrideVelMissedSpec())
    }
}
