/*
 * Holds one indoor position report. Every field has a default, so an empty instance has -1 ids,
 * epoch time and floor 0.
 */
package app.positioning

import java.util.Date

data class IndoorPosition constructor(
    val locationId: Int = -1,
    val levelId: Int = -1,
    val userId: Int = -1,
    val time: Date = Date(0L),
    val gpsPosition: GpsPosition? = null,
    val pixelPosition: PixelPosition? = null,
    val floor: Int = 0,
    val isEmergency: Boolean = false
)
