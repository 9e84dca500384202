/*
 * Logs the new event list and passes it unchanged to the fragment's events view. Unlike the
 * active-user handler, it takes a non-null list.
 */
package app.debuglog

import app.log.AppLogger
import com.norvivex.flex.features.video_streams.view.VideoStreamsPlayerFragment
import videostreams.VideoStreamsEventData

class EventsUpdateHandler(private val fragment: VideoStreamsPlayerFragment) : (List<VideoStreamsEventData>) -> Unit {
    override fun invoke(events: List<VideoStreamsEventData>) {
        AppLogger.verbose(UpdateEventsLogMessage(events))
        fragment.binding.viewEvents.setData(events)
    }
}
