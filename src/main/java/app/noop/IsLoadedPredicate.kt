/*
 * Returns true only when the holder's contact book menu has a non-null entry for the user's id; a
 * missing menu or entries collection gives false.
 */
package app.noop

import app.contactbook.ContactBookHolder
import app.model.User2

class IsLoadedPredicate(
    private val holder: ContactBookHolder
) : (User2) -> Boolean {
    override fun invoke(user: User2): Boolean {
        return holder.contactBookMenu?.entries?.get(user.id) != null
    }
}
