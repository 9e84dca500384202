package app.call7

import statemachine.Event

/**
 * The peer's keep-alive during a connected individual call (INDIVIDUAL_CALL_PING): each one restarts
 * the connected state's 10 s timeout (CallTimeoutEvent).
 */
class ReceiveCallPing : Event

typealias CallTimeoutEvent = ReceiveCallPing
