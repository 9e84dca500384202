package com.norvivex.connectiongateway.retrofit.emergency.dto

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Kind of an emergency event as the gateway names it in the "type" field.
 */
enum class EmergencyEventType {
    SOS,
    DRADAVO,
    MOVEMENT,
    FALL,
    PERIODIC_CHECK,
    BATTERY_WARNING,
    BATTERY_ALARM,
    YELLOW_ALARM,
    YA,
    DISCONNECT,
    CONNECT,
    ZONE_PASSING_IN,
    ZONE_PASSING_OUT,
    ZONE_EMPTY,
    ZONE_STAY_TIME_ELAPSED,
    GT_TIME_OUT,
    GT_CHECK_IN,
    GT_WRONG_POINT,
    EMAIL,
    AUDIO;

    /**
     * Reads the type by name, ignoring case; an unknown or missing name gives null.
     */
    class Deserializer : JsonDeserializer<EmergencyEventType?> {
        override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): EmergencyEventType? {
            if (json == null || json.isJsonNull || !json.isJsonPrimitive) return null
            val name = json.asString
            return entries.firstOrNull { it.name.equals(name, ignoreCase = true) }
        }
    }
}
