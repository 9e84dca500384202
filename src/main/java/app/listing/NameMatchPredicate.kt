/*
 * Keeps users whose name contains the given text, ignoring case; an empty filter keeps everyone.
 */
package app.listing

import app.model.User2

class NameMatchPredicate(private val name: String) : (User2) -> Boolean
{
    override fun invoke(user: User2): Boolean
    {
        if (name.isEmpty()) return true
        return user.name.contains(name, ignoreCase = true)
    }
}
