/*
 * Signals a declined call by emitting the decline string resource id on the ring subject.
 */
package app.call7

import app.bridevel.CallManager2
import com.norvivex.flex.ctech.R

object RejectCallHandler : (CallManager2) -> Unit {
  override fun invoke(callHolder: CallManager2) {
    callHolder.callStateHolder.ringSubject.onNext(
      R.string.individual_call_target_decline
    )
  }
}
