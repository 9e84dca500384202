/*
 * Returns true unless a capture config exists whose session id equals the current user's id, so a
 * missing capture or config yields true.
 */
package app.streaming

import app.contacts.currentUser
import app.model.User2

class NotActiveSessionPredicate(val owner: StreamingController) : (User2) -> Boolean {
    override fun invoke(p1: User2): Boolean {
        val session = owner.capture?.config
        return !(session != null && session.norvivexSessionId == owner.userManager.currentUser.id.toLong())
    }
}
