/*
 * Forwards a picked event to the badged view's listener, when one is set, then hides the events
 * list.
 */
package app.debuglog

import app.util.makeGone
import com.norvivex.flex.features.video_streams.view.VideoStreamsBadgedView
import videostreams.VideoStreamsEventData

class BadgedItemSelectHandler(val receiver: VideoStreamsBadgedView) :
    (VideoStreamsEventData) -> Unit {

    override fun invoke(it: VideoStreamsEventData) {
        receiver.listener?.invoke(it)
        receiver.binding.eventsContainer.makeGone()
    }
}
