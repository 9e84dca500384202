package app.callerinfo

import app.model.User2
import statemachine.Event

/** A conference (DorreTix) call request from [user] reaching the individual call's state machine. */
class CallerInfoEvent(val user: User2?) : Event
