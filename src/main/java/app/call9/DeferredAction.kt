/*
 * Runs a deferred step picked by kind: 0 sends action 14 to the call feature's current view, any
 * other value pushes 1 to a step subject.
 */
package app.call9

import app.profilestate.SensorCheckPresenter
import io.reactivex.functions.Action

class DeferredAction(
    private val owner: Any,
    private val kind: Int
) : Action {
    override fun run() {
        when (kind) {
            0 -> (owner as PtvCallFeature).currentView()?.handleAction(14)
            else -> (owner as SensorCheckPresenter).stepIndexSubject.onNext(1)
        }
    }
}
