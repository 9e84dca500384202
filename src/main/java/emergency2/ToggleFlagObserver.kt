/*
 * Each Long emission flips resyncPending and copies the result into connected, ignoring the
 * emitted number. Starting from false, the first emission gives true and the second gives false.
 */
package emergency2

import com.norvivex.flex.features.emergency.view.EmergencyRedViewModel

class ToggleFlagObserver(private val vm: EmergencyRedViewModel) : (Long) -> Unit {

  override fun invoke(it: Long) {
    vm.resyncPending = !(vm.resyncPending)
    vm.connected.value = vm.resyncPending
  }
}
