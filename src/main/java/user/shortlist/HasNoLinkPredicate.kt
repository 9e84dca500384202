package user.shortlist

import app.model.User2
import app.model.getConfigLink
import app.model.isManagedByServer

/**
 * True for server-managed users whatever their link, otherwise when the link is null or blank.
 */
object HasNoLinkPredicate : (User2) -> Boolean {

    override fun invoke(
        user: User2
    ): Boolean {
        return isManagedByServer(user) || getConfigLink(user).isNullOrBlank()
    }
}
