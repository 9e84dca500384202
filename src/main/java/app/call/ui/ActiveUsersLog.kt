/*
 * Builds, only when invoked, a log line with the active user count and ids.
 */
package app.call.ui

import app.model.User2

class ActiveUsersLog(
    val users: List<User2>
) : () -> String {
    override fun invoke(): String =
        "init active users size=${users.size} ${users.map(User2::id)}"
}
