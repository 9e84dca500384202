package com.norvivex.connectiongateway.retrofit.map.dto

/** Answer of `GET api/positions/last`: the last position of each user. */
data class PositionsResponse(
    val success: Boolean = false,
    val message: String? = null,
    val positions: List<Position> = emptyList()
)
