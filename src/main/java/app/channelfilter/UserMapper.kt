/*
 * Turns a user into a list row carrying only its id and name.
 */
package app.channelfilter

import app.model.User2
import multisend.UserItem

object UserMapper : (User2) -> UserItem {
    override fun invoke(user: User2): UserItem = UserItem(user.id, user.name)
}
