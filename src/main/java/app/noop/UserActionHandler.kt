/*
 * Forwards every user action unchanged to the view model's handleUserAction; behaves the same as
 * UserActionDispatcher.
 */
package app.noop

import com.norvivex.flex.features.user_list.presentation.UserListViewModel
import com.norvivex.flex.features.user_list.pojo.UserAction

class UserActionHandler(
    private val viewModel: UserListViewModel
) : (UserAction) -> Unit {
    override fun invoke(action: UserAction) {
        viewModel.handleUserAction(action)
    }
}
