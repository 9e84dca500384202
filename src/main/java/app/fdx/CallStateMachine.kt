package app.fdx

/** The hub's call state machine, under the name EmergencyManager looks it up by. */
typealias CallStateMachine = app.callstate.CallStateMachine
