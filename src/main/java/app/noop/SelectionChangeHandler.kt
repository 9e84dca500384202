/*
 * Removes the selection's user from the view model's contact store on each call, passing that
 * user, which may be null, as is.
 */
package app.noop

import com.norvivex.flex.features.user_list.presentation.UserListViewModel
import com.norvivex.flex.features.user_list.pojo.SelectUser

class SelectionChangeHandler(
    private val viewModel: UserListViewModel
) : (SelectUser) -> Unit {
    override fun invoke(selection: SelectUser) {
        viewModel.contactStore.removeContact(selection.user)
    }
}
