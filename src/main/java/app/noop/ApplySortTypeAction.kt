/*
 * Applies a new sort order to the view model's adapter: it first fires the optional list-update
 * callback, then sets the sort mode and reapplies the adapter's filter.
 */
package app.noop

import com.norvivex.flex.common.data.SettingsRepository
import com.norvivex.flex.features.user_list.presentation.UserListViewModel

class ApplySortTypeAction(private val viewModel: UserListViewModel) : (SettingsRepository.ListSortType) -> Unit {
	override fun invoke(sortOrder: SettingsRepository.ListSortType) {
		val callback = viewModel.onListUpdate
		callback?.invoke()
		val adapter = viewModel.getAdapter()
		adapter.sortMode = sortOrder
		adapter.refreshFilter()
	}
}
