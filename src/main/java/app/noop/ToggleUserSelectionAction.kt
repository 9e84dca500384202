/*
 * Accepts the call for the user when selected is true and rejects it otherwise, both through the
 * call manager's controller.
 */
package app.noop

import app.bridevel.CallManager2
import com.norvivex.flex.service.model.User

class ToggleUserSelectionAction(private val selected: Boolean, private val user: User) : (CallManager2) -> Unit {
	override fun invoke(callManager: CallManager2) {
		if (selected) {
			callManager.callController.acceptCall(user)
		} else {
			callManager.callController.rejectCall(user)
		}
	}
}
