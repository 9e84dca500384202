/*
 * Given the gateway manager, builds a route from the presenter's store, posts a reset action to
 * the view, then returns the map service's stream for adding that route.
 */
package app.waypoint

import app.connection.ConnectionGatewayManager
import app.zone.WaypointsResult
import io.reactivex.Observable

@SuppressWarnings("ALL")
internal class
WaypointAddAction(private val store: WaypointPresenter) : Function1<ConnectionGatewayManager, Observable<WaypointsResult>> {

    override fun invoke(manager: ConnectionGatewayManager): Observable<WaypointsResult> {
        val lat = store.store.toRoute()
        store.viewActions.onNext(ResetAction(store))

        return manager.mapService.addWaypoint(lat)
    }
}
