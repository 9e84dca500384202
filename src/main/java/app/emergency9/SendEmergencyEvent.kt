/*
 * Like SendEmergencyAction but without the log and stop steps: sends the stored emergency type
 * with the gateway's current user properties, throwing if none are held.
 */
package app.emergency9

import app.connection.ConnectionGatewayManager
import app.emergency11.EmergencyController
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType

internal class SendEmergencyEvent(

        private val eventType: EmergencyEventType,
        private val client: ConnectionGatewayManager
): (EmergencyController) -> Unit
{
    override fun invoke(client: EmergencyController)
    = client.emergencyManager.sendEmergencyWithProps(
            eventType,
            this.client.valviRoSource.getUserProperties().value!!
    )
}
