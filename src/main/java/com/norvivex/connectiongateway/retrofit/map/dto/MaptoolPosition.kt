package com.norvivex.connectiongateway.retrofit.map.dto

import android.location.Location
import java.util.Date

/**
 * Own position as it is posted to the gateway (`POST api/positions`), taken from a location fix:
 * the floor and the satellites in use come from the fix's extras when it has them.
 */
data class MaptoolPosition(
    val lat: Double,
    val lon: Double,
    val altitude: Double?,
    val speed: Double?,
    val heading: Double?,
    val accuracy: Double?,
    val time: Date,
    val floor: Int?,
    val satellites: Int?
) {
    constructor(location: Location) : this(
        location.latitude,
        location.longitude,
        if (location.hasAltitude()) location.altitude else null,
        if (location.hasSpeed()) location.speed.toDouble() else null,
        if (location.hasBearing()) location.bearing.toDouble() else null,
        if (location.hasAccuracy()) location.accuracy.toDouble() else null,
        Date(location.time),
        location.extras?.takeIf { it.containsKey("floor") }?.getInt("floor"),
        location.extras?.takeIf { it.containsKey("satellites_fix") }?.getInt("satellites_fix")
    )
}
