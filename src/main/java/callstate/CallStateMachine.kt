package callstate

/** The hub's call state machine, under the name the individual call screen looks it up by. */
typealias CallStateMachine = statemachine.CallStateMachine
