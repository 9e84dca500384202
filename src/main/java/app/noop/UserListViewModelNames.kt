// The user list view model's members under the names the user list screen and its handlers call
// them by (same values as the view model's own names; the view model declares the rest itself).
package app.noop

import app.feature.CallType
import app.log.AppLogger
import com.norvivex.flex.AppPreferences
import com.norvivex.flex.features.user_list.presentation.UserListViewModel

@get:JvmName("adapterValue") val UserListViewModel.adapter get() = getDisplayState()
fun UserListViewModel.getAdapter() = getDisplayState()
/** The adapter holds the selected user and the filter. */
val UserListViewModel.selectionState get() = getDisplayState()

@get:JvmName("contactStoreValue") val UserListViewModel.contactStore get() = getUsersManager()
fun UserListViewModel.getContactStore() = getUsersManager()

/** Run before each list event and on each user interaction. */
var UserListViewModel.itemsUpdatedCallback: (() -> Unit)?
    get() = pendingCallback
    set(value) { pendingCallback = value }
val UserListViewModel.onListUpdate get() = pendingCallback
val UserListViewModel.onUserInteraction get() = pendingCallback

fun UserListViewModel.hasAvailableUsers(callType: CallType) = hasVisibleUser(callType)
fun UserListViewModel.currentCheckMode() = currentCallMode()

val UserListViewModel.selectAllState get() = userFlagsSubject
val UserListViewModel.userSelection get() = selectUserSubject
val UserListViewModel.userSelections get() = selectUserSubject
val UserListViewModel.booleanState get() = loadingState

val UserListViewModel.settings get() = AppPreferences(getApplication())

/** The multi-check mode (a call type, NONE: off) the screen pushes and observes. */
val UserListViewModel.checkModeSubject get() = displayEvents
val UserListViewModel.checkModeChanges get() = displayEvents
val UserListViewModel.callTypeUpdates get() = displayEvents

/** The single-user selection the action mode clears (pushes an empty selection). */
val UserListViewModel.selection get() = selectUserSubject
/** The allow_msg flag: a change shows or hides the message actions of the options menu. */
val UserListViewModel.optionsMenuInvalidation get() = loadingState
/** The check mode the view model asks the screen for (NONE after the selected user changed). */
val UserListViewModel.userListState get() = displayModeState
/** The list's filter state; in book mode the list shows the user book only. */
val UserListViewModel.state get() = getDisplayState()
fun app.profile.status.UserListAdapter.isBook() = usePredicateFilter

/** Enters (or, with NONE, leaves) a multi-check mode: the list shows the users that call type can reach, none checked. */
fun UserListViewModel.toggleUserListMultiCheckMode(mode: CallType) {
    AppLogger.verbose(ToggleMultiCheckModeLogMessage(mode))
    val adapter = getDisplayState()
    adapter.filterMode = mode
    adapter.checkedUsers.clear()
    adapter.refreshFilter()
}

fun UserListViewModel.handleUserAction(action: app.userevents.UserAction) = UserListViewModel.handleEvent(this, action)

/** The users the chosen call groups allow. */
val app.selection.CallGroupSelectionResult.userIds get() = allowedUserIds
/** The chosen call groups (their channel ids). */
val app.selection.CallGroupSelectionResult.channelIds get() = groupIds
/** The "all groups" entry was picked: inactive users are checked too. */
val app.selection.CallGroupSelectionResult.includeInactive get() = allGroups
