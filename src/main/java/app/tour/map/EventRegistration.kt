package app.tour.map

import app.sse.ISseEventsControl
import com.norvivex.connectiongateway.retrofit.sse.dto.Event

/** Keeps the map presenter's tag on the waypoint and zone events that its streams follow, so the gateway goes on sending them. */
fun ISseEventsControl.register(presenter: MapPresenter) = addEvents(presenter, listOf(Event.WAYPOINT_CREATE, Event.WAYPOINT_UPDATE,
    Event.WAYPOINT_DELETE, Event.ZONE_CREATE, Event.ZONE_UPDATE, Event.ZONE_DELETE))
