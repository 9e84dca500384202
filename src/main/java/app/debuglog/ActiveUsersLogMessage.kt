/*
 * Builds a verbose log line with the number of active users when invoked.
 */
package app.debuglog

import app.model.User2

class ActiveUsersLogMessage(private val users: List<User2>) : () -> String {
    override fun invoke(): String = StringBuilder("updateActiveUsers size=").append(users.size).toString()
}
