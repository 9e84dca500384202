package com.norvivex.connectiongateway.retrofit.pelletia.dto

import com.norvivex.connectiongateway.retrofit.sse.dto.Event

/** The guard-tour server-sent events, each with its name on the wire (the gateway's Event names). */
enum class PelleTiaEventsLite(val event: String) {
    GUARD_TOUR_CREATED(Event.GUARD_TOUR_CREATED.eventName),
    GUARD_TOUR_UPDATED(Event.GUARD_TOUR_UPDATED.eventName),
    GUARD_TOUR_DELETED(Event.GUARD_TOUR_DELETED.eventName),
    GUARD_TOUR_STARTED(Event.GUARD_TOUR_STARTED.eventName),
    GUARD_TOUR_STOPPED(Event.GUARD_TOUR_STOPPED.eventName),
    GUARD_TOUR_PAUSED(Event.GUARD_TOUR_PAUSED.eventName),
    GUARD_TOUR_RESUMED(Event.GUARD_TOUR_RESUMED.eventName),
    GUARD_TOUR_FINISHED(Event.GUARD_TOUR_FINISHED.eventName),
    GUARD_TOUR_CHECKPOINT(Event.GUARD_TOUR_CHECKPOINT.eventName),
    GUARD_TOUR_POINT_SKIPPED(Event.GUARD_TOUR_POINT_SKIPPED.eventName);

    companion object {
        /** The event whose wire name the SSE event name holds (the repository filters on the same match), or null. */
        @JvmStatic
        fun fromEventString(name: String?): PelleTiaEventsLite? = values().firstOrNull { name?.contains(it.event) == true }
    }
}
