package app.call7

import app.bridevel.CallManager2

object CancelCallHandlerK : (CallManager2) -> Unit {
  override fun invoke(callHolder: CallManager2) {
    // Calls connect on the call options; no cancel happens here.
    callHolder.callOptions.connect()
  }
}
