package com.norvivex.connectiongateway.retrofit.pelletia.dto

import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

/** A scanned guard-tour checkpoint code. */
class WelsaFenQrCode(val code: String) {
    /** Writes the code as a plain JSON string. */
    class JsonSerializer : com.google.gson.JsonSerializer<WelsaFenQrCode> {
        override fun serialize(src: WelsaFenQrCode, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
            JsonPrimitive(src.code)
    }
}
