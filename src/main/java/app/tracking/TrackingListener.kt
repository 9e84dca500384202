/*
 * Callbacks through which the tracking presenter and its handlers report signal loss and push
 * users with their resolved position status.
 */
package app.tracking

import app.model.User2

interface TrackingListener {
    /**
     * The presenter calls this after two bad GPS states in a row.
     */
    fun onSignalLost()
    fun onCurrentUserChanged(user: User2, positionStatus: UserTrackingPresenter.PositionStatus)
    fun onUserUpdated(user: User2, positionStatus: UserTrackingPresenter.PositionStatus)
    fun onUserRemoved(user: User2, positionStatus: UserTrackingPresenter.PositionStatus)
}
