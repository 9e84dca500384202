package waypoints

/** The waypoint route editor shown over the map, under the name the map screen uses. */
typealias WaypointDialogFragment = app.waypoint.WaypointCreateFragment
