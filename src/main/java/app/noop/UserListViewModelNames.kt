// The user list view model's members under the names some of the list's handlers call them by,
// beside the ones the view model declares itself (same values as its own names).
package app.noop

import com.norvivex.flex.AppPreferences
import com.norvivex.flex.features.user_list.presentation.UserListViewModel

/** The adapter holds the selected user and the filter. */
val UserListViewModel.selectionState get() = getDisplayState()
val UserListViewModel.userSelections get() = selectUserSubject
val UserListViewModel.settings get() = AppPreferences(getApplication())

/** The users the chosen call groups allow. */
val app.selection.CallGroupSelectionResult.userIds get() = allowedUserIds
/** The chosen call groups (their channel ids). */
val app.selection.CallGroupSelectionResult.channelIds get() = groupIds
/** The "all groups" entry was picked: inactive users are checked too. */
val app.selection.CallGroupSelectionResult.includeInactive get() = allGroups
