/*
 * Builds addUserToCall log text naming a single user's id when invoked.
 */
package app.call6

import app.model.User2

class AddUserLog(private val user: User2) : () -> String {
    override fun invoke() = "addUserToCall user=${user.id}"
}
