package app.call7

import statemachine.Event

/**
 * The server ended the individual call (CallEnd). The call states handle it as CallEndEvent (their
 * logs name it ReceiveCancelCall).
 */
class ReceiveCancelCall : Event

typealias CallEndEvent = ReceiveCancelCall
