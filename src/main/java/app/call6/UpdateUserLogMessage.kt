/*
 * Lazy log text with the current user's id and every active user's id, read at invocation.
 */
package app.call6

import app.model.User2

@Suppress("EXPERIMENTAL_FEATURE_WARNING")
internal class UpdateUserLogMessage(
    private val state: CallInteractor
) : () -> String {
    override fun invoke(): String = "updateUser UserState=EventStop" +
        " currentUserId=" + state.currentUser.id +
        " activeUsersIds=" + state.activeUsers.map(User2::id)
}
