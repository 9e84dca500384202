package app.call7

import app.model.User2
import statemachine.Event

/**
 * calledUser may be null, but the onSuccess callback is always required.
 */
class CallSuccessEvent(
  val calledUser: User2?,
  val onSuccess: () -> Unit,
  /** A direct call connects without ringing. */
  val isDirectCall: Boolean = false
) : Event
