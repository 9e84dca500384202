/*
 * Selects an event in the player fragment: logs it, emits its channelId on the view model's
 * channel subject, then sets it as the current event.
 */
package app.debuglog

import app.log.AppLogger
import com.norvivex.flex.features.video_streams.view.VideoStreamsPlayerFragment
import videostreams.VideoStreamsEventData

class PlayerItemSelectFunction(val receiver: VideoStreamsPlayerFragment) :
    (VideoStreamsEventData) -> Unit {

    override fun invoke(it: VideoStreamsEventData) {
        val viewModel = receiver.viewModel
        AppLogger.verbose { "onVideoNotificationEventSelected=$it" }
        viewModel.channelIdSubject.onNext(it.channelId)
        viewModel.setCurrentEvent(it)
    }
}
