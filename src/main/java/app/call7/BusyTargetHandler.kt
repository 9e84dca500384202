/*
 * Handles a busy call target by showing a toast, then closing the call through its state holder.
 */
package app.call7

import app.bridevel.CallManager2
import com.norvivex.flex.ctech.R

object BusyTargetHandler : (CallManager2) -> Unit {
  override fun invoke(stateHolder: CallManager2) {
    stateHolder.showToast(R.string.individual_call_target_busy)
    stateHolder.callStateHolder.closeCall()
  }
}
