/*
 * Callback run against an EmergencyController. It logs SendEmergencyLog, then asks the emergency
 * manager to prepare an emergency of the captured type with the captured properties, which may be
 * null.
 */
package app.emergency9

import alarm.EmergencyController
import alarm.SendEmergencyLog
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType
import com.norvivex.connectiongateway.retrofit.gateway.dto.LwpUserProperties
import app.log.AppLogger

class LwpEmergencyStarter(
    private val type: EmergencyEventType,
    private val properties: LwpUserProperties?
) : (EmergencyController) -> Unit {
    override fun invoke(controller: EmergencyController) {
        AppLogger.verbose(SendEmergencyLog)
        controller.getEmergencyManager().prepareEmergency(type, properties)
    }
}
