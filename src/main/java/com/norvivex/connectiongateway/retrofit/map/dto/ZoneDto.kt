package com.norvivex.connectiongateway.retrofit.map.dto

import app.zone.Zone
import app.zone.toZone

/** A geofence zone as the gateway sends it: a GeoJSON polygon feature with its path style. */
data class ZoneDto(
    val id: Int = 0,
    val type: String? = null,
    val properties: Properties? = null,
    val geometry: Geometry? = null
) {
    data class Properties(val style: Style)

    data class Style(
        val stroke: Boolean = true,
        val color: String = "",
        val weight: Double = 0.0,
        val opacity: Double = 0.0,
        val fill: Boolean = true,
        val fillColor: String = "",
        val fillOpacity: Double = 0.0,
        val dashArray: String = "",
        val lineCap: String = "",
        val lineJoin: String = "",
        val clickable: Boolean = false,
        val pointerEvents: String = "",
        val className: String = ""
    )

    data class Geometry(val coordinates: Array<Array<Array<Double>>>)

    fun toModel(): Zone = toZone()
}
