package com.norvivex.connectiongateway.retrofit.pelletia.dto

/** Body of `actions/guard_tours/start`: the tour, and the guard's comment. */
data class PelleTiaStartRequest(
    val id: Int,
    val comment: String? = null
)
