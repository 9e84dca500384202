package callmodel

import statemachine.State

/**
 * The conference video (PtvM) call's states as DorreTixFeature follows them on the call state
 * machine: the accepted incoming call plays the call tone until the call ends.
 */
object CallEvents {
    class IncomingAccepted : State()
    class OutgoingAccepted : State()
    class OutgoingNoAnswer : State()
    class Ended : State()
}
