/*
 * Replaces the adapter's checked users with the visible users that match a call-group selection,
 * after firing the optional update callback, then redraws the whole list.
 */
package app.noop

import app.selection.CallGroupSelectionResult
import com.norvivex.flex.features.user_list.presentation.UserListViewModel

class FilteredUsersUpdater(private val viewModel: UserListViewModel) : (CallGroupSelectionResult) -> Unit {
	override fun invoke(result: CallGroupSelectionResult) {
		val callback = viewModel.onListUpdate
		callback?.invoke()
		val adapter = viewModel.getAdapter()
		adapter.checkedUsers.clear()
		// Inactive users follow the include flag; active ones must match a selected user or channel.
		val matchingUsers = adapter.visibleUsers.filter { user ->
			if (user.isActive) {
				// A user with no channel is checked against channel id -1, so it normally matches
				// only by its user id.
				result.userIds.contains(user.id) ||
					result.channelIds.contains(user.channel?.channelId ?: -1)
			} else {
				result.includeInactive
			}
		}
		adapter.checkedUsers.addAll(matchingUsers)
		adapter.notifyDataSetChanged()
	}
}
