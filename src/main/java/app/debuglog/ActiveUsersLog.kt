/*
 * Builds the active-users log line from the list captured at construction.
 */
package app.debuglog

import app.model.User2

class ActiveUsersLog(private val users: List<User2>) : () -> String {
	override fun invoke() = "listActiveUsers $users"
}
