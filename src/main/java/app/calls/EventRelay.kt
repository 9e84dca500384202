/*
 * Passes an audio-state event's session and enabled flag to the device controller.
 */
package app.calls

class EventRelay(
    private val manager: ResumeObserver,
) : (CallEventSink.EventAudioState) -> Unit {
    override fun invoke(event: CallEventSink.EventAudioState) {
        manager.deviceController.onAudioState(event.session, event.enabled)
    }
}
