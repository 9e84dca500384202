package com.norvivex.connectiongateway.retrofit.pelletia.dto

/** Body of `api/guard_tours/{id}/{pointId}/skip`: why the point is skipped. */
data class PelleTiaSkipPointRequest(
    val comment: String? = null
)
