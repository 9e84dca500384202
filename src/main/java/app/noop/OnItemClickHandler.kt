package app.noop

import com.norvivex.flex.features.user_list.presentation.UserListViewModel
import com.norvivex.flex.features.user_list.pojo.SelectUser

class OnItemClickHandler(
    private val viewModel: UserListViewModel
) : (SelectUser) -> Unit {
    override fun invoke(selection: SelectUser) {
        // Interaction is reported first; a null user is still set as the selected one.
        viewModel.onUserInteraction?.invoke()
        viewModel.selectionState.selectedUser = selection.user
    }
}
