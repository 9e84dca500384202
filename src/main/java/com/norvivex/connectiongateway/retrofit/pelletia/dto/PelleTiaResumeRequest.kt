package com.norvivex.connectiongateway.retrofit.pelletia.dto

/** Body of `actions/guard_tours/resume`: the tour, and the guard's comment. */
data class PelleTiaResumeRequest(
    val id: Int,
    val comment: String? = null
)
