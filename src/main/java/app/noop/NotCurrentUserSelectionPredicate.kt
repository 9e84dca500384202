/*
 * Passes a selection unless its user is the same as the contact store's currently selected user; a
 * selection with no user always passes.
 */
package app.noop

import app.selection.UserSelection
import com.norvivex.flex.features.user_list.presentation.UserListViewModel

class NotCurrentUserSelectionPredicate(private val viewModel: UserListViewModel) : (UserSelection) -> Boolean {
	override fun invoke(selection: UserSelection): Boolean {
		val user = selection.user
		return user == null || !user.isSame(viewModel.getContactStore()?.getSelected())
	}
}
