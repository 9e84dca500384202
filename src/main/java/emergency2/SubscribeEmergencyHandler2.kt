/*
 * Logs each pttShown value and mirrors it into showPtt.
 */
package emergency2

import app.log.AppLogger
import com.norvivex.flex.features.emergency.view.EmergencyRedViewModel

class SubscribeEmergencyHandler2(private val vm: EmergencyRedViewModel) : (Boolean) -> Unit {

  override fun invoke(pttShown: Boolean) {
    AppLogger.verbose { "init pttShown=$pttShown" }
    vm.showPtt.value = pttShown
  }
}
