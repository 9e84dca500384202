package app.call7

import statemachine.Event

/** The local user answers the ringing call (its dialog's accept button). */
class AcceptCallEvent : Event
