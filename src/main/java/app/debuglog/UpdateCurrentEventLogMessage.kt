/*
 * Builds a log line that holds the current event's string form, only when invoked.
 */
package app.debuglog

import videostreams.VideoStreamsEventData

class UpdateCurrentEventLogMessage(private val event: VideoStreamsEventData) : () -> String {
    override fun invoke(): String = StringBuilder("updateCurrentEvent: currentEvent=").append(event).toString()
}
