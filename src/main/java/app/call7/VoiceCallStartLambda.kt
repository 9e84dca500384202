/*
 * Updates the interactor's call state from the connected state's BrideVel and offline flag, then
 * resets the interactor's state, in that order.
 */
package app.call7

import app.bridevel.CallManager2

class VoiceCallStartLambda(
    private val outer: CallController,
    private val event: CallController.ConnectedState
) : (CallManager2) -> Unit {
    override fun invoke(manager: CallManager2) {
        val feature = outer.interactor
        feature.updateCallState(event.brideVel, event.offline)
        outer.interactor.resetState()
    }
}
