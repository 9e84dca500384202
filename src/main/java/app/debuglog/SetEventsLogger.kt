/*
 * Builds a setEvents log message holding the given events' string form.
 */
package app.debuglog

import videostreams.VideoStreamsEventData

class SetEventsLogger(val events: List<VideoStreamsEventData>) : () -> String {
    override fun invoke(): String = "setEvents: events=$events"
}
