package videocall

import statemachine.State

/** The states of a video call in the hub's call state machine. */
sealed class VideoCallState : State() {
    class Started(val sessionName: String, val sessionId: Int) : VideoCallState()
    class IncomingRinging : VideoCallState()
    class OutgoingCall : VideoCallState()
    class OutgoingRinging : VideoCallState()
}
