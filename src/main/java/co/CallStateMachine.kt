package co

/** The hub's call state machine under the name the audio controller imports. */
typealias CallStateMachine = statemachine.CallStateMachine
