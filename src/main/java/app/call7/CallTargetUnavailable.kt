package app.call7

import statemachine.Event

/** The called user can't be reached (a call timed out while the target is offline). */
class CallTargetUnavailable : Event
