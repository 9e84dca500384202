package app.waypoint

import app.connection.ConnectionGatewayManager

@SuppressWarnings("ALL")
internal class
WaypointAddAction(private val store: WaypointPresenter) : Function1<ConnectionGatewayManager, Any?> {

    override fun invoke(manager: ConnectionGatewayManager): Any {
        // The local waypoint is created and a ResetAction queued before the service call.
        val lat = store.store.newWaypoint()
        store.viewActions.onNext(ResetAction(store))

        return manager.waypointService().addWaypoint(lat)
    }
}
