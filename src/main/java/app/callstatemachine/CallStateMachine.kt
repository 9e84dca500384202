package app.callstatemachine

/** The hub's call state machine under the name the individual call's controller imports. */
typealias CallStateMachine = statemachine.CallStateMachine
