package app.call7

import statemachine.Event

/** The running call's data changed; its screen is updated. */
class CallUpdateEvent : Event
