/*
 * True when the user is server-managed or their config file link is null or blank.
 */
package user.shortlist

import app.model.User2

object HasNoLinkPredicate : (User2) -> Boolean {

    override fun invoke(
        user: User2
    ): Boolean {
        return user.isManagedByServer() || user.getConfigFileLink().isNullOrBlank()
    }
}
