package com.norvivex.connectiongateway.retrofit.sse

import com.norvivex.connectiongateway.retrofit.sse.dto.Event
import com.norvivex.connectiongateway.retrofit.sse.dto.SseData

/** The event type this server-sent event names; a name the app doesn't know fails the stream. */
fun SseData.convert(): Event =
    Event.fromName(event) ?: throw IllegalArgumentException("Unknown SSE event: $event")
