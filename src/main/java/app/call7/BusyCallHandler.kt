/*
 * Handles an unavailable call target: clears the UI's active call, shows a toast, then closes the
 * call, in that order.
 */
package app.call7

import app.bridevel.CallManager2
import com.norvivex.flex.ctech.R

class BusyCallHandler(
  private val callController: CallController
) : (CallManager2) -> Unit {
  override fun invoke(callHolder: CallManager2) {
    val uiService = callController.getCallUiService()
    uiService.setActiveCall(false, -1)
    callHolder.showToast(R.string.individual_call_target_not_available)
    callHolder.callStateHolder.closeCall()
  }
}
