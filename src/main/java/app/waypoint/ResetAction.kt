package app.waypoint

import android.graphics.Color

/**
 * Performs the action of resetting the data and the GUI.
 */
class ResetAction(private val presenter: WaypointPresenter) : Function1<WaypointView, Unit> {

    override fun invoke(view: WaypointView) {
        view.onReset()
        presenter.presenter.booleanEvents.onNext(false)
        // Clearing is immediately followed by adding one red entry, leaving a single starting
        // waypoint with lastIndex() of 0.
        presenter.store.waypoints.clear()
        presenter.store.addWaypoint(Color.RED)
        presenter.view?.reset()
        presenter.viewActions.onNext(ViewRefresher)
    }

}
