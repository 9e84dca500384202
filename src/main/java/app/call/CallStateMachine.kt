package app.call

/** The hub's call state machine under the name the PTV call presenter looks it up by. */
typealias CallStateMachine = statemachine.CallStateMachine
