/*
 * Action that unregisters the owner's follow-subscription timer from AppProvider, and does nothing
 * when no timer is set.
 */
package app.tour.map

import app.connection2.AppProvider
import io.reactivex.functions.Action

internal class CancelTaskAction(
        private val owner: MapPresenter
) : Action {
    override fun run() {
        owner.followSubscriptionTimer?.let(AppProvider::unregisterObserver)
    }
}
