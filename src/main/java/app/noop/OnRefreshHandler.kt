/*
 * Reports a user interaction if a listener is set, then asks the selection state to refresh its
 * filter; the Int value is not used.
 */
package app.noop

import com.norvivex.flex.features.user_list.presentation.UserListViewModel

class OnRefreshHandler(
    private val viewModel: UserListViewModel
) : (Int) -> Unit {
    override fun invoke(value: Int) {
        viewModel.onUserInteraction?.invoke()
        viewModel.selectionState.refreshFilter()
    }
}
