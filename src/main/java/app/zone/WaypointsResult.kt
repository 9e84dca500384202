package app.zone

/** Waypoints as a fetch gives them; none when the answer held no list. */
data class WaypointsResult(
    val waypoints: List<Waypoint>? = null,
    val success: Boolean = false,
    val message: String? = null,
    val error: String? = null
)
