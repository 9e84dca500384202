package com.norvivex.connectiongateway.retrofit.sse.dto

/** The body of the gateway's events-filter request: the event types the app wants streamed. */
class SseEventsFilter {
    var eventTypes: Set<Event> = emptySet()
}
