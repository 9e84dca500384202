/*
 * Event naming a possibly null called user and whether the call is direct.
 */
package app.call7

import app.model.User2
import statemachine.Event

class CallStateEvent(
  val calledUser: User2?,
  val direct: Boolean
) : Event
