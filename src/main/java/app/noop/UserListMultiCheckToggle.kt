/*
 * Forwards the chosen check mode to the view model, which toggles the user list's multi-check
 * mode.
 */
package app.noop

import com.norvivex.flex.features.UserListCheckMode
import com.norvivex.flex.features.user_list.presentation.UserListViewModel

class UserListMultiCheckToggle(private val viewModel: UserListViewModel) : (UserListCheckMode) -> Unit {
    override fun invoke(mode: UserListCheckMode) {
        viewModel.toggleUserListMultiCheckMode(mode)
    }
}
