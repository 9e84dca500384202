package com.norvivex.connectiongateway.retrofit.map.dto

/** Answer of `GET api/waypoints`: the waypoint groups of the user's server. */
data class WaypointsResponseDto(
    val success: Boolean = false,
    val message: String? = null,
    val error: String? = null,
    val waypoints: List<WaypointDto>? = null
)
