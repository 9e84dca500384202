/*
 * Event carrying the non-null user a call is aimed at.
 */
package app.call7

import app.model.User2
import statemachine.Event

class CalledUserEventK(
  val calledUser: User2
) : Event
