/*
 * Builds a log line that lists the users through the list's string form.
 */
package ptv.call.session

import app.model.User2

class UsersInitLog(private val users: List<User2>) : () -> String {
    override fun invoke(): String {
        return "init users=$users"
    }
}
