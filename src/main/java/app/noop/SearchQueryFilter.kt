/*
 * Fires the optional list-update callback, then runs the adapter's user filter with the query.
 */
package app.noop

import com.norvivex.flex.features.user_list.presentation.UserListViewModel

class SearchQueryFilter(private val viewModel: UserListViewModel) : (String) -> Unit {
	override fun invoke(query: String) {
		val callback = viewModel.onListUpdate
		callback?.invoke()
		viewModel.getAdapter().userFilter.filter(query)
	}
}
