package com.norvivex.connectiongateway.retrofit.map.dto

import app.zone.Waypoint
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * A waypoint group as the gateway sends it (REST and the waypoint_create/update/delete events): a
 * route and its markers. Marker colours travel as "#RRGGBB" or "#AARRGGBB" text and are kept as ARGB.
 */
data class WaypointDto(
    val id: Int = 0,
    val groupId: Int = 0,
    val title: String? = null,
    val positions: List<Point> = emptyList(),
    val style: Waypoint.RouteStyle? = null,
    val markers: List<MarkerDto> = emptyList()
) {
    data class Point(val lat: Double = 0.0, val lon: Double = 0.0)

    data class MarkerDto(
        val id: Int = 0,
        val name: String? = null,
        val title: String? = null,
        val description: String? = null,
        @Transient val color: Int = 0,
        val label: String? = null,
        val lat: Double = 0.0,
        val lon: Double = 0.0
    )

    fun toModel() = Waypoint(
        Waypoint.Route(title, positions.map { Waypoint.Position(it.lat, it.lon) }, style),
        markers.map {
            Waypoint.Marker(it.id, it.name, it.title, it.description, Waypoint.Style(it.color), Waypoint.Label(it.label),
                Waypoint.Position(it.lat, it.lon))
        },
        id,
        if (groupId != 0) groupId else id
    )

    /** Reads the group with Gson's field mapping, then each marker's colour text. */
    class Deserializer : JsonDeserializer<WaypointDto> {
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): WaypointDto {
            val dto = plain.fromJson(json, WaypointDto::class.java)
            val markers = json.asJsonObject.getAsJsonArray("markers") ?: return dto
            return dto.copy(markers = dto.markers.mapIndexed { i, marker ->
                val color = markers[i].asJsonObject.get("color")?.takeIf { it.isJsonPrimitive }?.asString
                marker.copy(color = color?.let(::parseColor) ?: 0)
            })
        }
    }

    /** Writes the group with Gson's field mapping and each marker's colour as "#AARRGGBB". */
    class Serializer : JsonSerializer<WaypointDto> {
        override fun serialize(src: WaypointDto, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
            val json = plain.toJsonTree(src).asJsonObject
            json.getAsJsonArray("markers")?.forEachIndexed { i, marker ->
                marker.asJsonObject.addProperty("color", String.format("#%08X", src.markers[i].color))
            }
            return json
        }
    }

    companion object {
        private val plain = Gson()

        /** The group as the gateway stores it, for creating it. */
        fun of(waypoint: Waypoint) = WaypointDto(
            waypoint.id, waypoint.groupId, waypoint.route.title,
            waypoint.route.positions.map { Point(it.latitude, it.longitude) }, waypoint.route.style,
            waypoint.markers.map {
                MarkerDto(it.id, it.name, it.title, it.description, it.style.color, it.label.text, it.position.latitude, it.position.longitude)
            }
        )

        /** "#RRGGBB" is opaque; "#AARRGGBB" keeps its alpha. Other text gives 0. */
        private fun parseColor(text: String): Int {
            val hex = text.removePrefix("#")
            val value = hex.toLongOrNull(16) ?: return 0
            return when (hex.length) {
                6 -> (0xFF000000 or value).toInt()
                8 -> value.toInt()
                else -> 0
            }
        }
    }
}
