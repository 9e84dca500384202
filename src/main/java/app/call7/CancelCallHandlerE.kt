/*
 * Cancels the call through the given manager's call options when invoked.
 */
package app.call7

import app.bridevel.CallManager2

object CancelCallHandlerE : (CallManager2) -> Unit {
  override fun invoke(callHolder: CallManager2) {
    callHolder.callOptions.cancel()
  }
}
