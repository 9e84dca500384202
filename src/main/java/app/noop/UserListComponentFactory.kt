package app.noop

import android.app.Application
import android.content.Context
import app.profile.status.UserListAdapter
import com.norvivex.flex.features.user_list.presentation.UserListViewModel

/**
 * Each call builds a new adapter, given the application context rather than any activity context.
 */
class UserListComponentFactory(
    private val application: Application,
    private val viewModel: UserListViewModel
) : () -> UserListAdapter {
    override fun invoke(): UserListAdapter = UserListAdapter(
        application.applicationContext,
        UserItemClickReference(viewModel),
        ComparatorProviderReference(viewModel.contactStore),
        SelectAllStateChangeReference(viewModel)
    )
}
