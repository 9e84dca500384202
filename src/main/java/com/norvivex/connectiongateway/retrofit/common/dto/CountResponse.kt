package com.norvivex.connectiongateway.retrofit.common.dto

/** The gateway's answer to a count request. */
data class CountResponse(
    val count: Int = 0,
    val message: String? = null,
    val success: Boolean = false
)
