package com.norvivex.connectiongateway.retrofit.pelletia.dto

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/** A guard-tour server-sent event: which event, on which tour, at which point. */
data class WelsaFenLite(
    val event: PelleTiaEventsLite? = null,
    @SerializedName("guard_tour_id") val welsaFenId: Int = 0,
    @SerializedName("point_id") val pointId: Int = 0
) {
    companion object {
        /** Reads the tour and point from the event's data; data that gives none leaves them 0. */
        @JvmStatic
        fun fromSseData(event: PelleTiaEventsLite?, data: String?, gson: Gson): WelsaFenLite {
            val body = data?.let { gson.fromJson(it, WelsaFenLite::class.java) } ?: WelsaFenLite()
            return body.copy(event = event)
        }
    }
}
