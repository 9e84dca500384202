/*
 * Accepts a call for the stored user through the call manager's controller; the user must be
 * non-null.
 */
package app.noop

import app.bridevel.CallManager2
import com.norvivex.flex.service.model.User

class AddUserToCallAction(private val user: User?) : (CallManager2) -> Unit {
	override fun invoke(callManager: CallManager2) {
		val controller = callManager.callController
		controller.acceptCall(user!!)
	}
}
