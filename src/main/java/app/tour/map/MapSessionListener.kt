package app.tour.map

import app.ptt.PttState
import app.ptt.SessionListener
import events.AppObserver

/**
 * While the map follows the selected user, a PTT session granted to that user centres the map on
 * the user's location.
 */
class MapSessionListener(private val presenter: MapPresenter) : SessionListener, AppObserver {
    override fun onStateChanged(state: PttState) {
        val grantedUser = state.grantedUser ?: return
        if (!presenter.isFollowSelected() || grantedUser.id != presenter.selectedUser?.id) return
        grantedUser.location?.let { presenter.viewEvents.onNext(LocationUpdateAction(it)) }
    }
}
