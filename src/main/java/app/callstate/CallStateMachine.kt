package app.callstate

/** The hub's call state machine under the name the hub and the call features look it up by. */
typealias CallStateMachine = statemachine.CallStateMachine
