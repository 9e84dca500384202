package app.calls

import app.call6.NotificationMessages
import app.model.User2
import calling.CallNotifier

/**
 * The video call component's end of the 1:1 video call machine ([app.calls.CallSession]): the
 * component fires its dialog's and screen's events into it ([stateMachine]), the running call's
 * microphone and camera requests go to the peer through [sender] (the call notifier the component
 * is built with), and [deviceController] hands the peer's microphone and camera changes to the
 * component.
 */
class ResumeObserver(
    listener: CallEventListener,
    settings: CallNotifier?,
    messages: NotificationMessages,
) : app.calls.CallSession(listener, messages) {

    val sender: CallNotifier? = settings
    val controller: ResumeObserver get() = this
    val deviceController = DeviceController()

    /** Ends the call here, whatever state it is in. */
    fun stopCall() = machine.reset()

    override fun onCallEvents(state: CallEventState) {
        state.event(CallEventSink.EventVideoRequest::class, MicStateSender(this, state.session))
        state.event(CallEventSink.EventMuteRequest::class, CameraStateSender(this, state.session))
        state.event(CallEventSink.EventAudioState::class, EventRelay(this))
        state.event(CallEventSink.EventVideoState::class, EventForwarder(this))
    }

    /** The peer's microphone and camera as the component shows them. */
    inner class DeviceController {
        fun onAudioState(user: User2?, enabled: Boolean) = listener.setMuted(user, !enabled)
        fun onVideoState(user: User2?, enabled: Boolean) = listener.setVideoEnabled(user, enabled)
        /** The call with [user] is over for the devices: the machine forgets its peer. */
        fun release(user: User2?) {
            if (savedUser == user) savedUser = null
        }
    }

    /** A peer's call ringing here (IR), under the name the stop handlers take. */
    typealias CallSession = app.calls.CallSession.SessionHolder
}
