/*
 * Ends a call by publishing ENDED to state subscribers, ending it in the interactor, clearing the
 * UI's active flag and setting status 0.
 */
package app.call7

import app.log.AppLogger
import app.call5.BrideVel

class EndCallAction(
  private val callController: CallController
) : () -> Unit {
  override fun invoke() {
    AppLogger.verbose(LogInitFinished)
    callController.callStateSubject.onNext(BrideVel.CallState.ENDED)
    callController.interactor.endCall()
    callController.getCallUiService().isCallActive = false
    callController.getContactsService().setStatus(0)
  }
}
