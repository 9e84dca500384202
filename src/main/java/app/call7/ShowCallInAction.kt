/*
 * Calls showCallIn on the manager's state holder with the user captured at construction.
 */
package app.call7

import app.bridevel.CallManager2
import app.model.User2

class ShowCallInAction(
  private val calledUser: User2
) : (CallManager2) -> Unit {
  override fun invoke(callManager: CallManager2) {
    val stateHolder = callManager.callStateHolder
    stateHolder.showCallIn(calledUser)
  }
}
