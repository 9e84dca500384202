package app.tracking

import app.connection2.AppProvider
import qp.a_2

class DelayedRefreshTask(val presenter: UserTrackingPresenter) : a_2 {
    /**
     * Unregisters the presenter's sensorListener, which stops its GPS state callbacks.
     * ResubscribeHandler registers it again.
     */
    override fun run() {
        AppProvider.unregisterObserver(presenter.sensorListener)
    }
}
