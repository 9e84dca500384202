package app.call7

import app.model.User2
import statemachine.Event

/**
 * Carries a non-null user, unlike CallStateEvent and CallSuccessEvent.
 */
class CalledUserEventI(
  val calledUser: User2,
  /** A direct call connects without ringing. */
  val isDirectCall: Boolean = false
) : Event
