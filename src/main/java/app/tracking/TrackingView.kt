/*
 * Describes a tracking display: it shows a user's status or route for a given position status,
 * switches offline mode, reacts to a user being selected, and accepts a nullable callback for
 * marker, cluster-selection and clearing events.
 */
package app.tracking

import app.model.User2

interface TrackingView {
    fun showUserStatus(user: User2, positionStatus: UserTrackingPresenter.PositionStatus)
    fun showUserRoute(user: User2, positionStatus: UserTrackingPresenter.PositionStatus)
    fun setOfflineMode(offLine: Boolean)
    fun onUserSelected(selectedUser: User2)
    fun setSelectionListener(callback: TrackingSelectionCallback?)

    interface TrackingSelectionCallback {
        fun onMarkerSelected(userId: Int)
        fun onSelectionChanged(clusters: List<Int>)
        fun onSelectionCleared()
    }
}
