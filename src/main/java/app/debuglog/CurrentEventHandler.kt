/*
 * Reacts to a new current event. It logs the event, marks it selected in the events view, and
 * gives the player view the event's sessionId before calling makeVisible on it. The debug hint
 * container then follows the debugEnabled flag of the quality derived from the repository's
 * selected state.
 */
package app.debuglog

import app.contacts.selected
import app.log.AppLogger
import app.model.getVideoStreamsQuality
import app.util.makeGone
import app.util.makeVisible
import com.norvivex.flex.features.video_streams.view.VideoStreamsPlayerFragment
import videostreams.VideoStreamsEventData

class CurrentEventHandler(private val fragment: VideoStreamsPlayerFragment) : (VideoStreamsEventData) -> Unit {
    override fun invoke(currentEvent: VideoStreamsEventData) {
        AppLogger.verbose(UpdateCurrentEventLogMessage(currentEvent))
        fragment.binding.viewEvents.setSelected(currentEvent)
        val sessionId = currentEvent.sessionId
        AppLogger.verbose(ShowVideoPlayerLogMessage(sessionId))
        fragment.binding.viewVideoPlayer.updateSessionId(sessionId)
        fragment.binding.viewVideoPlayer.makeVisible()
        // The debug hint is shown only when the flag of the selected state is set, and hidden otherwise
        if (!getVideoStreamsQuality(fragment.viewModel.channelRepository.selected).debugEnabled) {
            fragment.binding.llDebugHintContainer.makeGone()
            // The early return skips the makeVisible call below, so the container stays gone.
            return
        }
        fragment.binding.llDebugHintContainer.makeVisible()
    }
}
