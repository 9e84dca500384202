package com.norvivex.connectiongateway.retrofit.sse.dto

import com.google.gson.annotations.SerializedName

/** The body of `PUT /actions/events/filters`: the event types this client wants on its event stream. */
class SseEventsFilter(
    @SerializedName("event_types") var eventTypes: Set<String> = emptySet()
)
