package app.call7

import statemachine.Event

/** The local user hangs up or declines the call from its dialog. */
class CallHangUpEvent : Event
