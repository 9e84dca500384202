/*
 * Mutable record for one waypoint. It defaults to empty text, red, and a location at latitude 0,
 * longitude 0 with an empty provider.
 */
package app.waypoint

import android.graphics.Color
import android.location.Location

data class WaypointDetails(
        var title: String = "",
        var description: String = "",
        var color: Int = Color.RED,
        @Volatile var location: Location = Location("").apply {
            latitude = 0.0
            longitude = 0.0
        })
