/*
 * Release callback that cancels the call through the manager's call options.
 */
package app.call7

import app.bridevel.CallManager2

object ReleaseCallHandler : (CallManager2) -> Unit {
  override fun invoke(callHolder: CallManager2) {
    callHolder.callOptions.cancel()
  }
}
