package stats

/** The hub's call state machine, under the name the PTVM call presenter looks it up by. */
typealias CallStateMachine = statemachine.CallStateMachine
