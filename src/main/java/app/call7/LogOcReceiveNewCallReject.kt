/*
 * Log text whose reject flag is true when the stored called user is not equal to the event's user.
 */
package app.call7

import app.model.User2

class LogOcReceiveNewCallReject(
  private val calledUser: User2,
  private val callStateEvent: CallStateEvent
) : Function0<String> {
  override fun invoke(): String {
    return "OC ReceiveNewCall reject=" + (calledUser != callStateEvent.calledUser)
  }
}
