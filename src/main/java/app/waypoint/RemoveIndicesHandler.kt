/*
 * Removes each listed position from the presenter's waypointsById, then asks the attached view, if
 * any, to drop them.
 */
package app.waypoint

class RemoveIndicesHandler(private val state: WaypointPresenter) : (List<Int>) -> Unit {
    override fun invoke(interval: List<Int>) {
        for (position in interval) {
            state.waypointsById.remove(position)
        }
        state.view?.removeWaypoints(interval)
    }
}
