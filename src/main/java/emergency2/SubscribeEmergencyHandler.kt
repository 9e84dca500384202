/*
 * Connects the emergency sender's streams to EmergencyRedViewModel state. pttShown values go to
 * showPtt through SubscribeEmergencyHandler2, and observeEndEmergency values go to blockingState
 * through SubscribeEmergencyHandler1. Both subscriptions go into vm.disposables, so they live only
 * as long as that view model. If the controller has no sender, nothing is subscribed and both
 * view-model values keep their current state.
 */
package emergency2

import app.emergency11.EmergencyController
import com.norvivex.flex.features.emergency.view.EmergencyRedViewModel

class SubscribeEmergencyHandler(private val vm: EmergencyRedViewModel) :
    (EmergencyController) -> Unit {

  override fun invoke(it: EmergencyController) {
    val sender = it.emergencySender
    if (sender != null) {
      // Errors on this stream go to ErrorHandler, so a failure ends the subscription without
      // crashing.
      vm.disposables.add(
          sender
              .pttShown
              .subscribe(
                  SubscribeEmergencyHandler2(vm),
                  ErrorHandler()
              )
      )

      // A separate subscription, so an error on one stream does not stop the other.
      vm.disposables.add(
          sender
              .callController
              .observeEndEmergency()
              .subscribe(
                  SubscribeEmergencyHandler1(vm),
                  LogErrorHandler()
              )
      )
    }
  }
}
