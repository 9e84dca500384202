package com.norvivex.connectiongateway.retrofit.pelletia.dto

import app.pelletia.WelsaFen
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/** A guard tour as the gateway lists it: its id, name and run state ("start", "pause", "stop"). */
data class WelsaFenDto(
    val id: Int = 0,
    val name: String? = null,
    val description: String? = null,
    val status: WelsaFen.WelsaFenStatus = WelsaFen.WelsaFenStatus.STOP
) {
    /** Reads the state by its label; a missing or unknown label is a stopped tour. */
    class Deserializer : JsonDeserializer<WelsaFenDto> {
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): WelsaFenDto {
            val obj = json.asJsonObject
            fun text(name: String) = obj.get(name)?.takeIf { it.isJsonPrimitive }?.asString
            return WelsaFenDto(
                obj.get("id")?.takeIf { it.isJsonPrimitive }?.asInt ?: 0,
                text("name"),
                text("description"),
                text("status")?.let { WelsaFen.WelsaFenStatus.byLabel[it] } ?: WelsaFen.WelsaFenStatus.STOP
            )
        }
    }
}
