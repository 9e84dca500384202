package app.tracking

import app.disposables.b_2
import app.connection2.AppProvider

class ResubscribeHandler(val presenter: UserTrackingPresenter) :
    (b_2) -> Unit {
    /**
     * The argument is ignored. This only re-registers sensorListener, undoing DelayedRefreshTask.
     */
    override fun invoke(p: b_2) {
        AppProvider.registerObserver(presenter.sensorListener)
    }
}
