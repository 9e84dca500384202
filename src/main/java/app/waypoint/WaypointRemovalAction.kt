/*
 * Removes the waypoint at the given index from the presenter's store, then refreshes the view.
 */
package app.waypoint

@SuppressWarnings("ALL")
internal class
WaypointRemovalAction(private val store: WaypointPresenter, private val index: Int) : Function0<Unit> {

    override fun invoke() {
        store.store.waypoints.removeAt(index)
        store.updateView()
    }

}
