package com.norvivex.connectiongateway.retrofit.map.dto

/** Answer of `GET api/zones`. */
data class ZonesResponseDto(
    val success: Boolean = false,
    val message: String? = null,
    val zones: List<ZoneDto> = emptyList()
)
