/*
 * Builds a log line that holds the whole event list, through its toString, when invoked.
 */
package app.debuglog

import videostreams.VideoStreamsEventData

class UpdateEventsLogMessage(private val events: List<VideoStreamsEventData>) : () -> String {
    override fun invoke(): String = StringBuilder("updateEvents: events=").append(events).toString()
}
