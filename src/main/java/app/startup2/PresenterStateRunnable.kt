/*
 * Captures a view model and a connection state so that the routing call can run later, wherever
 * RxJava accepts an Action.
 */
package app.startup2

import connection2.ConnectionInfo
import io.reactivex.functions.Action

/**
 * Action wrapper around [ConnectionViewModel.routeByState].
 */
class PresenterStateRunnable(
    private val presenter: ConnectionViewModel,
    private val state: ConnectionInfo
) : Action {
    override fun run() {
        presenter.routeByState(state)
    }
}
