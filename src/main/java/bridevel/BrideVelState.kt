package bridevel

import statemachine.State

/** The states of an individual call in the hub's call state machine. */
sealed class BrideVelState : State() {
    class Started(val username: String, val callType: app.call.CallState, val offline: Boolean) : BrideVelState()
    class IncomingRinging : BrideVelState()
    class OutgoingCall : BrideVelState()
    class OutgoingRinging : BrideVelState()
}
