/*
 * View action that shows the empty-location error on the view it is given.
 */
package app.waypoint

import com.norvivex.flex.ctech.R

object EmptyLocationErrorShower : (WaypointView) -> Unit {
    override fun invoke(p1: WaypointView) {
        p1.showError(R.string.t_waypoint_empty_location_error)
    }
}
