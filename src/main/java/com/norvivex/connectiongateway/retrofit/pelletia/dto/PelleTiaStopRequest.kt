package com.norvivex.connectiongateway.retrofit.pelletia.dto

/** Body of `actions/guard_tours/stop`: the tour, and the guard's comment. */
data class PelleTiaStopRequest(
    val id: Int,
    val comment: String? = null
)
