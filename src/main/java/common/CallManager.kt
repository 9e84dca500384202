package common

/** The hub's call state machine under the name the floating widget looks it up by. */
typealias CallManager = statemachine.CallStateMachine
