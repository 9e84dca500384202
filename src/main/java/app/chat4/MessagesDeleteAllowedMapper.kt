/*
 * Maps a user to their boolean config flag stored under "ms_od".
 */
package app.chat4

import app.model.User2

object MessagesDeleteAllowedMapper : (User2) -> Boolean {
    override fun invoke(user: User2): Boolean = user.getBooleanConfig("ms_od")
}
