package states

/** A state machine event under the name the call's SIP machine wrapper imports. */
typealias Event = statemachine.Event
