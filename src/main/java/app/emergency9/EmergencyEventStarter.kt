/*
 * Logs a deferred-emergency message for the captured type first, then hands the type to the
 * controller's emergency manager through processEmergency.
 */
package app.emergency9

import app.emergency11.DeferredEmergencyMessage
import alarm.EmergencyController
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType
import app.log.AppLogger

class EmergencyEventStarter(private val type: EmergencyEventType) : (EmergencyController) -> Unit {
    override fun invoke(controller: EmergencyController) {
        AppLogger.verbose(DeferredEmergencyMessage(type))
        controller.getEmergencyManager().processEmergency(type)
    }
}
