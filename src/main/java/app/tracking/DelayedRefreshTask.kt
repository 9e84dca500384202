/*
 * Rx Action that, when run, unregisters the presenter's GPS-state listener from AppProvider;
 * ResubscribeHandler registers it again.
 */
package app.tracking

import app.connection2.AppProvider
import io.reactivex.functions.Action

class DelayedRefreshTask(val presenter: UserTrackingPresenter) : Action {
    override fun run() {
        AppProvider.unregisterObserver(presenter.sensorListener)
    }
}
