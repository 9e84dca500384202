package app.call7

import statemachine.Event

/**
 * Fired by CallManager2 three seconds after the server's INDIVIDUAL_CALL_MISSED notification; it
 * carries no data.
 */
class SetCallEvent : Event
