/*
 * Matches the adapter's predicate filtering to book mode and reapplies the filter only when that
 * flag actually changes. It then passes an EmitBooleanEvent carrying the mode to whenEnabled for
 * UserListFeature.
 */
package app.noop

import app.feature.FeatureHelper
import com.norvivex.flex.features.user_list.presentation.UserListViewModel
import feature.users.UserListFeature

class UserBookModeToggle(private val viewModel: UserListViewModel) : (Boolean) -> Unit {
    override fun invoke(isBookMode: Boolean) {
        val userListAdapter = viewModel.getAdapter()
        if (isBookMode != userListAdapter.usePredicateFilter) {
            userListAdapter.usePredicateFilter = isBookMode
            userListAdapter.userFilter.applyFilter()
        }
        FeatureHelper(UserListFeature::class.java).whenEnabled(EmitBooleanEvent(isBookMode))
    }
}
