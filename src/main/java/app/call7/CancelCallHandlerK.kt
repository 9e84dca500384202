/*
 * Callback cancelling the call via the manager's call options on invoke.
 */
package app.call7

import app.bridevel.CallManager2

object CancelCallHandlerK : (CallManager2) -> Unit {
  override fun invoke(callHolder: CallManager2) {
    callHolder.callOptions.cancel()
  }
}
