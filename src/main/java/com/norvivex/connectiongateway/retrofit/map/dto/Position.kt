package com.norvivex.connectiongateway.retrofit.map.dto

import java.util.Date

/**
 * A user's position as the gateway keeps it (REST `api/positions/last`, event `pos_post`).
 */
data class Position(
    val id: Int = 0,
    val createdAt: Date? = null,
    val time: Long = 0L,
    val userId: Int = 0,
    val serverId: Int = 0,
    val lat: Double = 0.0,
    val lon: Double = 0.0,
    val satellites: Int = 0,
    val floor: Int? = null,
    val heading: Double? = null,
    val speed: Double? = null,
    val altitude: Double? = null,
    val accuracy: Double? = null
)
