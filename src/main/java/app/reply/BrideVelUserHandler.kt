/*
 * Acts on a call controller only when it has no call state. It then accepts the call for the given
 * user if isAssigned is set, and rejects it otherwise.
 */
package app.reply

import app.calldialog2.BrideVelFeature
import app.bridevel.CallManager2
import app.model.User2

class BrideVelUserHandler(
    private val isAssigned: Boolean,
    private val user: User2
) :
    (CallManager2) -> Unit {
    override fun invoke(feature: CallManager2) {

        val controller: BrideVelFeature = feature.callController
        if (controller.callState == null) {
            if (isAssigned) {
                controller.acceptCall(user)
            } else controller.rejectCall(user)
        }
    }
}
