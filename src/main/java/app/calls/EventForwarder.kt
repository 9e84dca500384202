/*
 * Passes a video-state event's session and enabled flag to the device controller.
 */
package app.calls

class EventForwarder(
    private val manager: ResumeObserver,
) : (CallEventSink.EventVideoState) -> Unit {
    override fun invoke(event: CallEventSink.EventVideoState) {
        manager.deviceController.onVideoState(event.session, event.enabled)
    }
}
