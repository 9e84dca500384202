/*
 * Handles a position push. It looks up the contact by the position's user id and, unless the
 * contact is missing or excluded, stores it as tracked and notifies the listener with its resolved
 * status.
 */
package app.tracking

import com.norvivex.connectiongateway.retrofit.map.dto.Position

class PositionUpdateHandler(val presenter: UserTrackingPresenter) :
    (Position) -> Unit {
    override fun invoke(p: Position) {
        val user = presenter.userRepo!!.getContact(p.userId)
        if (user != null && !user.excluded) {
            presenter.usersById.put(p.userId, user)
            presenter.listener.onUserUpdated(user, presenter.resolveStatus(user))
        }
    }
}
