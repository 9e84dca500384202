package com.norvivex.connectiongateway.retrofit.pelletia.dto

import com.google.gson.annotations.SerializedName

/** The guard tours that a guard_tour_update or guard_tour_delete server-sent event carries. */
data class PelleTiaEventsResponseDto(
    @SerializedName("guard_tours") val pelleTia: List<WelsaFenDto> = emptyList(),
    val message: String? = null,
    val success: Boolean? = null
)
