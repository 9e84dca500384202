package voipcall

import statemachine.State

/** The states of a VoIP call in the hub's call state machine. */
sealed class VoipCallState : State() {
    class Started : VoipCallState()
    class IncomingRinging : VoipCallState()
    class OutgoingCall : VoipCallState()
    class OutgoingRinging : VoipCallState()
}
