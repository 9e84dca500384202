package app.debuglog

import videostreams.VideoStreamsEventData

/** Logged with the events built from the channels, before they are published. */
class SetEventsLogMessage(private val events: List<VideoStreamsEventData>) : () -> String {
    override fun invoke(): String = StringBuilder("setEvents: events=").append(events).toString()
}
