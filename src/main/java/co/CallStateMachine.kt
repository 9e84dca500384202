package co

/** The call state machine under the name the audio controller imports. */
typealias CallStateMachine = app.call6.CallStateMachine
