package com.norvivex.connectiongateway.retrofit.gateway.dto

/**
 * Whether a lone-worker dispatcher is on duty at the gateway (REST reply and SSE event body).
 */
data class LwpDispatcher(
    val status: Boolean = false,
)
