/*
 * Returns whether the current user may start P2P with the event's user. When that is refused and
 * the state is not book, it also pushes the no-permissions hint to the view model.
 */
package app.noop

import app.profile.status.UserEvent
import com.norvivex.flex.ctech.R
import com.norvivex.flex.features.user_list.presentation.UserListViewModel
import model.User

class UserPermissionFilter(
    private val viewModel: UserListViewModel,
    private val userContext: UserEvent
) : (User) -> Boolean {
    override fun invoke(currentUser: User): Boolean {
        val allow = currentUser.canStartP2P(userContext.user)
        if (!allow && !viewModel.state.isBook()) {
            viewModel.hintSubject.onNext(R.string.no_permissions_start_direct)
        }
        return allow
    }
}
