/*
 * Logs the clearing of a deferred emergency, then ends the current emergency through the given
 * controller's emergency manager.
 */
package app.startup2

import app.emergency11.EmergencyController
import app.log.AppLogger
import app.emergency11.ClearDeferredEmergencyLog

object ResetSessionAction : Function1<EmergencyController, Unit> {
    override fun invoke(controller: EmergencyController) {
        AppLogger.verbose(ClearDeferredEmergencyLog)
        controller.getEmergencyManager().finishEmergency()
    }
}
