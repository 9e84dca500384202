package app.calls

/** The 1:1 video call's progress as its machine publishes it to the app's call state (callstate.CallStates). */
sealed class VideoCallState : callstate.CallState {
    object Ringing : VideoCallState()
    object Connecting : VideoCallState()
    object Connected : VideoCallState()
    object Ended : VideoCallState()

    /** The call under way (SS) as the machine's state. */
    typealias CallEventState = CallSession.CallEventState
}
