/*
 * Finds the user behind the focused list row and, when both that user and the contact store's
 * selected user are in a call, rejects the focused user's call through CallManager2.
 */
package app.noop

import app.contacts.ContactStore
import app.bridevel.CallManager2
import app.feature.FeatureHelper
import com.norvivex.flex.service.model.User
import app.connection2.AppProvider

class ResolveFocusedUserAction(private val fragment: UserListFragment) : () -> Unit {
	override fun invoke() {
		// The fragment's binding must be non-null when this runs.
		val binding = fragment.binding!!
		val lm = binding.rvUserList.layoutManager
		val focusedView = lm?.focusedChild
		// Falls back from the focused row's user to the adapter's selected user, then to a blank
		// User, so focusedUser is never null.
		val focusedUser = if (focusedView != null) {
			binding.rvUserList.getChildAdapterPosition(focusedView).let { pos ->
				fragment.viewModel.getAdapter().getUserAt(pos) ?: fragment.viewModel.getAdapter().selectedUser ?: User()
			}
		} else {
			fragment.viewModel.getAdapter().selectedUser ?: User()
		}
		val selectedUser = AppProvider.getComponent(ContactStore::class.java)?.getSelected() ?: User()
		if (selectedUser.isInCall && focusedUser.isInCall) {
			FeatureHelper(CallManager2::class.java).whenEnabled(RemoveUserFromCallAction(focusedUser))
		}
	}
}
