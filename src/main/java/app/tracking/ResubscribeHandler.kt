/*
 * Called with the subscription's Disposable, which it ignores; it registers the presenter's
 * GPS-state listener with AppProvider.
 */
package app.tracking

import io.reactivex.disposables.Disposable
import app.connection2.AppProvider

class ResubscribeHandler(val presenter: UserTrackingPresenter) :
    (Disposable) -> Unit {
    override fun invoke(p: Disposable) {
        AppProvider.registerObserver(presenter.sensorListener)
    }
}
