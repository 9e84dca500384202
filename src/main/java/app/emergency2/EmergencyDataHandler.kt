/*
 * Passes each incoming event to the manager's incomingEmergencies holder, which must be set
 * beforehand, since a null holder throws.
 */
package app.emergency2

import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventData

internal class EmergencyDataHandler(private val controller: EmergencyManager): (EmergencyEventData) -> Unit {
    override fun invoke(data: EmergencyEventData) {
        controller.incomingEmergencies!!.updateEmergency(data)
    }
}
