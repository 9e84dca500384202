/*
 * Function object that passes each ConnectionError it receives to the view's showError.
 */
package app.emergency6

import app.emergency.view.EmergencyView
import app.errors.ConnectionError

class ForwardStateToManager(
    private val manager: EmergencyView
) : (ConnectionError) -> Unit {

  override fun invoke(error: ConnectionError) {
    manager.showError(error)
  }
}
