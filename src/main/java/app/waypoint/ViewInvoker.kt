/*
 * Runs each incoming view action against the single view it holds.
 */
package app.waypoint

class ViewInvoker(private val view: WaypointView) : (Function1<WaypointView, Unit>) -> Unit {

    override fun invoke(p1: Function1<WaypointView, Unit>) {
        p1.invoke(view)
    }
}
