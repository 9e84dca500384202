package com.norvivex.connectiongateway.retrofit.pelletia.dto

import com.google.gson.annotations.SerializedName

/** One guard tour by its id (`api/guard_tours/{id}`); the tour is absent when the gateway has none. */
data class WelsaFenResponseDto(
    @SerializedName("guard_tour") val welsaFen: WelsaFenDto? = null,
    val message: String? = null,
    val success: Boolean = false
)
