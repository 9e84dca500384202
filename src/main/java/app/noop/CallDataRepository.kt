package app.noop

import app.bridevel.CallManager2
import app.model.User2

/**
 * Starts the individual call to [user] that the user list asks for: a direct call starts at once,
 * any other shows the outgoing call dialog once the call is set up.
 */
class CallDataRepository(private val direct: Boolean, private val user: User2) : (CallManager2) -> Unit {
    override fun invoke(callManager: CallManager2) {
        val controller = callManager.callController
        if (direct) controller.startCall(user) else controller.startCall(user) { controller.showOutgoingDialog() }
    }
}
