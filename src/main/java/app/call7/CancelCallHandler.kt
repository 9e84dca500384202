/*
 * Callback that cancels the call through the given manager's call options.
 */
package app.call7

import app.bridevel.CallManager2

object CancelCallHandler : (CallManager2) -> Unit {
  override fun invoke(callHolder: CallManager2) {
    callHolder.callOptions.cancel()
  }
}
