package app.eventbus

/** The hub's call state machine, into which the hardware keys fire their call events (ButtonController). */
typealias EventBus = statemachine.CallStateMachine
