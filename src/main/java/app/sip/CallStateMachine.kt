package app.sip

/** The call state machine under the name the PTT engine imports. */
typealias CallStateMachine = statemachine.CallStateMachine
