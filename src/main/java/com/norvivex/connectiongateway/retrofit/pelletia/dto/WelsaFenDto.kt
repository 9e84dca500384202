package com.norvivex.connectiongateway.retrofit.pelletia.dto

import app.pelletia.Line
import app.pelletia.WelsaFen
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/** A guard tour as the gateway lists it: its id, name, run state ("start", "pause", "stop"), points and route (schedule). */
data class WelsaFenDto(
    val id: Int = 0,
    val name: String? = null,
    val description: String? = null,
    val status: WelsaFen.WelsaFenStatus = WelsaFen.WelsaFenStatus.STOP,
    val points: List<Point>? = null,
    val schedule: Line? = null
) {
    /** A point in tour order: its code, the seconds to reach it, its position if any, its state in the run ("visited", "skipped", "unvisited") and its description. */
    data class Point(val id: Int = 0, val code: String? = null, val delay: Long = 0, val lat: Double? = null, val lng: Double? = null, val status: String? = null, val description: String? = null)

    /** Reads the state by its label; a missing or unknown label is a stopped tour. */
    class Deserializer : JsonDeserializer<WelsaFenDto> {
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): WelsaFenDto {
            val obj = json.asJsonObject
            fun text(name: String) = obj.get(name)?.takeIf { it.isJsonPrimitive }?.asString
            return WelsaFenDto(
                obj.get("id")?.takeIf { it.isJsonPrimitive }?.asInt ?: 0,
                text("name"),
                text("description"),
                text("status")?.let { WelsaFen.WelsaFenStatus.byLabel[it] } ?: WelsaFen.WelsaFenStatus.STOP,
                obj.get("points")?.takeIf { it.isJsonArray }?.asJsonArray?.map { context.deserialize<Point>(it, Point::class.java) },
                obj.get("schedule")?.takeIf { it.isJsonObject }?.let { context.deserialize<Line>(it, Line::class.java) }
            )
        }
    }
}
