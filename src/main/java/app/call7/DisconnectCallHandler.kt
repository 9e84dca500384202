/*
 * Callback that disconnects the call through the given manager's call options.
 */
package app.call7

import app.bridevel.CallManager2

object DisconnectCallHandler : (CallManager2) -> Unit {
  override fun invoke(callHolder: CallManager2) {
    callHolder.callOptions.disconnect()
  }
}
