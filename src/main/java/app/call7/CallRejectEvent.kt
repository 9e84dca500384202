package app.call7

import statemachine.Event

/** The call was declined; the machine goes back to idle. */
class CallRejectEvent : Event
