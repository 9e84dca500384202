package session

import statemachine.State

/** States shared by the call kinds' machines. */
object SessionStates {
    /** No call: the machine starts here and returns here when a session ends. */
    class Ended : State()
}
