/*
 * Holds the ordered list of WaypointDetails entries and turns them into a Waypoint for display or
 * sending. New entries are appended with a colour, and other code edits the last entry, found
 * through lastIndex(). toRoute() returns either a lone marker or a route with one marker per
 * entry, depending on how many entries there are.
 */
package app.waypoint

import android.graphics.Color
import app.core.IntentDumper
import app.zone.Waypoint

class WaypointStore {

    /**
     * Starts with one default entry, so lastIndex() begins at 0.
     */
    val waypoints = arrayListOf(WaypointDetails())

    fun addWaypoint(color: Int) {
        waypoints.add(WaypointDetails().apply {
            this.color = color
        })
    }

    fun hasLocation(): Boolean {
        val location = waypoints[lastIndex()].location
        // Both coordinates must be non-zero, so latitude 0.0 with longitude 12.5 counts as having
        // no location.
        return location.latitude != 0.0 && location.longitude != 0.0
    }

    fun lastIndex(): Int {
        return waypoints.size - 1
    }

    /**
     * Converts all the data in the local store to a [Waypoint] instance.
     */
    fun toRoute(): Waypoint {
        val f = waypoints[0]

        // One entry (lastIndex 0) gives a route titled by that entry with a single marker; two or
        // more give a route through every position, titled by the first entry, with marker ids
        // equal to list indexes.
        return if (lastIndex() == 0) {
            // Return a marker
            with(f) { Waypoint(
                Waypoint.Route(title),
                arrayListOf(Waypoint.Marker(
                    name = title,
                    title = title,
                    description = description,
                    style = Waypoint.Style(color),
                    label = Waypoint.Label(IntentDumper.toHex(color)),
                    position = Waypoint.Position(
                        location.latitude,
                        location.longitude
                    ))
                ))
            }
        } else {
            // Create a route with markers.
            Waypoint(
                Waypoint.Route(
                    title = f.title,
                    positions = waypoints.map {
                        // Positions keep list order, so entry 0 is where the route starts.
                        Waypoint.Position(it.location.latitude, it.location.longitude)
                    },
                    style = Waypoint.RouteStyle(
                        true,
                        IntentDumper.toHex(Color.RED),
                        5.0,
                        0.5,
                        IntentDumper.toHex(Color.RED),
                        0.2,
                        "1616588168157"
                    )
                ),
                waypoints.mapIndexed { index, w ->
                    Waypoint.Marker(
                        id = index,
                        name = w.title,
                        title = w.title,
                        description = w.description,
                        style = Waypoint.Style(w.color),
                        label = Waypoint.Label(IntentDumper.toHex(w.color)),
                        position = Waypoint.Position(
                            w.location.latitude,
                            w.location.longitude
                        )
                    )
                }
            )
        }
    }

}
