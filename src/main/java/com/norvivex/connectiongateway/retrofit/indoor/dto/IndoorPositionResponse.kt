package com.norvivex.connectiongateway.retrofit.indoor.dto

import java.util.Date

/**
 * The gateway's answer to an indoor position request: the position it resolved from the measured
 * beacons, if any.
 */
data class IndoorPositionResponse(
    val success: Boolean = false,
    val message: String? = null,
    val content: Content? = null
) {
    /**
     * An indoor fix: where (location, level and floor number), whose, when, and its coordinates on
     * the globe and on the floor plan.
     */
    data class Content(
        val locationId: Int? = null,
        val levelId: Int? = null,
        val userId: Int? = null,
        var time: Date? = null,
        val gpsCoordinates: GPSCoordinates? = null,
        val pixelCoordinates: PixelCoordinates? = null,
        val level: Int = 0
    ) {
        /** The floor number, as the positions elsewhere name it. */
        val floor: Int
            get() = level
    }
}
