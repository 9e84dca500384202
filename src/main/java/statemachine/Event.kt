package statemachine

/** An event fired into a state machine; each call state machine defines its own. */
interface Event
