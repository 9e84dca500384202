/*
 * Log text whose reject flag is true when the connected call's user differs from the event's
 * called user.
 */
package app.call7

class LogAcReceiveNewCallReject(
  private val connectedState: ConnectedState,
  private val callStateEvent: CallStateEvent
) : Function0<String> {
  override fun invoke(): String {
    return "AC ReceiveNewCall reject=" +
      (connectedState.brideVel.user != callStateEvent.calledUser)
  }
}
