/*
 * Shows the empty-name error string on whatever WaypointView it is applied to.
 */
package app.waypoint

import com.norvivex.flex.ctech.R

class ShowEmptyNameError : Function1<WaypointView, Unit> {

    override fun invoke(view: WaypointView) {
        view.showError(R.string.t_waypoint_empty_name_error)
    }

}
