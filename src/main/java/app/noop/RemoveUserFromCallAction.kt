/*
 * Rejects the call for the stored user through the call manager's controller.
 */
package app.noop

import app.bridevel.CallManager2
import com.norvivex.flex.service.model.User

class RemoveUserFromCallAction(private val user: User) : (CallManager2) -> Unit {
	override fun invoke(callManager: CallManager2) {
		callManager.callController.rejectCall(user)
	}
}
