/*
 * Reloads the list mode and the show-user-ids preference, which defaults to false, into the
 * adapter and then redraws it; the Unit argument is ignored.
 */
package app.noop

import com.norvivex.flex.features.user_list.presentation.UserListViewModel

class RefreshUserListAdapter(private val viewModel: UserListViewModel) : (Unit) -> Unit {
	override fun invoke(unit: Unit) {
		viewModel.getAdapter().listMode = viewModel.settings.getListMode()
		val adapter = viewModel.getAdapter()
		adapter.showUserIds = viewModel.settings.preferences.getBoolean("prefs_users_ids", false)
		adapter.notifyDataSetChanged()
	}
}
