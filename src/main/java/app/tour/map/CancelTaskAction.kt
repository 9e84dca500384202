package app.tour.map

import app.connection2.AppProvider
import qp.a_2

internal class CancelTaskAction(
        private val owner: MapPresenter
) : a_2 {
    override fun run() {
        // Nothing is unregistered when no timer is set; the field stays unchanged.
        owner.followSubscriptionTimer?.let(AppProvider::unregisterObserver)
    }
}
