package com.norvivex.connectiongateway.retrofit.pelletia.dto

import com.google.gson.annotations.SerializedName

/** The current user's guard tours (`api/guard_tours`). */
data class PelleTiaResponseDto(
    @SerializedName("guard_tours") val pelleTia: List<WelsaFenDto> = emptyList(),
    val message: String? = null,
    val success: Boolean? = null
)
