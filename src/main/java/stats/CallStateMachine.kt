package stats

/** The hub's call state machine, under the name the conference call's controller resolves it by. */
typealias CallStateMachine = statemachine.CallStateMachine
