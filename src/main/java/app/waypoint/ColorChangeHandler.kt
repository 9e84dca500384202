/*
 * Copies the form's fields into the last waypoint, overrides its color with the picked one, and
 * redraws the presenter's view.
 */
package app.waypoint

import app.map5.MapFeature

class ColorChangeHandler(private val fragment: WaypointCreateFragment, private val color: Int) : (MapFeature) -> Unit {
    override fun invoke(mapFeature: MapFeature) {
        val waypointPresenter = mapFeature.mapPresenter.waypointPresenter
        WaypointCreateFragment.validateAndApply(fragment, waypointPresenter)

        val toEdit = waypointPresenter.store
        toEdit.waypoints[toEdit.lastIndex()].color = color

        waypointPresenter.updateView()
    }
}
