/*
 * Sends the stored emergency type through an EmergencyController's emergencyManager, using user
 * properties from the constructor's gateway manager, then logs and stops that manager.
 */
package app.emergency9

import app.connection.ConnectionGatewayManager
import app.emergency11.CompleteOutsideEmergencyLog
import app.emergency11.EmergencyController
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType
import app.log.AppLogger

internal class SendEmergencyAction(

        private val eventType: EmergencyEventType,
        private val client: ConnectionGatewayManager
): (EmergencyController) -> Unit
{
        // The parameter shadows the field, so this.client reaches the gateway; !! throws when no
        // properties are held.
        override fun invoke(client: EmergencyController) = client.emergencyManager.sendEmergencyWithProps(
                eventType,
                this.client.valviRoSource.getUserProperties().value!!
        ).also { AppLogger.verbose(CompleteOutsideEmergencyLog) }.also { client.emergencyManager.stop() }
}
