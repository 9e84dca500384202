package com.norvivex.connectiongateway.retrofit.sse.dto

/** One server-sent event as the event source hands it on: its event name and its data text. */
data class SseData(
    val event: String?,
    val data: String?
)
