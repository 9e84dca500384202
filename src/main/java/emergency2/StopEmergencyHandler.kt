/*
 * Logs a stop entry, then stops the sender's call audio. It does nothing when the controller has
 * no sender.
 */
package emergency2

import app.emergency11.EmergencyController
import app.log.AppLogger
import emergency.incoming.EmergencyStopLog

class StopEmergencyHandler : (EmergencyController) -> Unit {

  override fun invoke(it: EmergencyController) {
    val sender = it.emergencySender
    if (sender != null) {
      AppLogger.verbose(EmergencyStopLog())

      sender.callController.stopAudio()
    }
  }
}
