/*
 * Ignores its manager argument. It updates the interactor with the connected call's state, passing
 * false, and then refreshes the interactor.
 */
package app.call7

import app.bridevel.CallManager2

class ShowCallInHandler(
  private val callController: CallController,
  private val connectedState: ConnectedState
) : (CallManager2) -> Unit {
  override fun invoke(callHolder: CallManager2) {
    callController.interactor.updateState(connectedState.brideVel, false)
    callController.interactor.refresh()
  }
}
