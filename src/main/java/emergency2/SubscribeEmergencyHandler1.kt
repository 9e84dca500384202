/*
 * Writes each end-emergency flag into blockingState.
 */
package emergency2

import com.norvivex.flex.features.emergency.view.EmergencyRedViewModel

class SubscribeEmergencyHandler1(private val vm: EmergencyRedViewModel) : (Boolean) -> Unit {

  override fun invoke(blocked: Boolean) {
    vm.blockingState.value = blocked
  }
}
