/*
 * Callback that sends an emergency of the captured type straight through the given
 * EmergencyController.
 */
package app.emergency9

import alarm.EmergencyController
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType

class EmergencyTypeStarter(private val type: EmergencyEventType) : (EmergencyController) -> Unit {
    override fun invoke(controller: EmergencyController) {
        controller.sendEmergency(type)
    }
}
