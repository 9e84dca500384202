/*
 * Creates a new UserListAdapter on each call, wired to the application context and to click,
 * sort-comparator and select-all callbacks bound to the view model.
 */
package app.noop

import android.app.Application
import android.content.Context
import app.model.User2
import app.profile.status.UserListAdapter
import app.settings.AppPreferences
import com.norvivex.flex.features.user_list.presentation.UserListViewModel

class UserListComponentFactory(
    private val application: Application,
    private val viewModel: UserListViewModel
) : () -> UserListAdapter {
    /**
     * The cast checks only that the provider is a one-argument function; its parameter and result
     * types are not checked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): UserListAdapter = UserListAdapter(
        application.applicationContext,
        UserItemClickReference(viewModel),
        ComparatorProviderReference(viewModel.contactStore) as (AppPreferences.SortOrder) -> Comparator<User2>,
        SelectAllStateChangeReference(viewModel)
    )
}
