package app.listing

import app.listing.model.UserItem
import app.model.User2

/**
 * Turns a user model into a list row that carries only its id and name.
 */
object UserMapper : (User2) -> UserItem
{
    override fun invoke(user: User2): UserItem
    {
        val id = user.id
        val name = user.name
        return UserItem(id, name)
    }

}
