/*
 * Singleton controller action that logs verbosely, then tells the controller's emergency manager
 * to stop.
 */
package app.emergency11

import app.log.AppLogger

object StopEmergencyAction : (EmergencyController) -> Unit {
    override fun invoke(controller: EmergencyController) {
        AppLogger.verbose(EndEmergencyLog)
        controller.emergencyManager.stop()
    }
}
