/*
 * Lets a selection through when it carries no user or when its user does not match the store's
 * selected contact; without a store, matches receives null.
 */
package app.noop

import app.contacts.selected
import com.norvivex.flex.features.user_list.presentation.UserListViewModel
import com.norvivex.flex.features.user_list.pojo.SelectUser

class SelectionNotCurrentFilter(
    private val viewModel: UserListViewModel
) : (SelectUser) -> Boolean {
    override fun invoke(selection: SelectUser): Boolean = selection.user == null || !selection.user.matches(viewModel.contactStore?.selected)
}
