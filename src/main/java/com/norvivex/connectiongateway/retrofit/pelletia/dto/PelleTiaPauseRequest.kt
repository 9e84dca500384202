package com.norvivex.connectiongateway.retrofit.pelletia.dto

/** Body of `actions/guard_tours/pause`: the tour, and the guard's comment. */
data class PelleTiaPauseRequest(
    val id: Int,
    val comment: String? = null
)
