/*
 * View action that calls hideLoading on the view it is given.
 */
package app.waypoint

object ViewRefresher : (WaypointView) -> Unit {
    override fun invoke(p1: WaypointView) {
        p1.hideLoading()
    }
}
