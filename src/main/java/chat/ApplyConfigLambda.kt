/*
 * Pushes the captured User2 settings into the call controller of whichever CallManager2 this
 * lambda is invoked with.
 */
package chat

import app.bridevel.CallManager2
import app.model.User2

class ApplyConfigLambda(private val settings: User2) : (CallManager2) -> Unit {
    override fun invoke(callManager: CallManager2) {
        callManager.callController.updateUser(settings)
    }
}
