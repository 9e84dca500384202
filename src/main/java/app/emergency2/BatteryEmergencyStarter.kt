package app.emergency2

import app.log.AppLogger
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType
import com.norvivex.connectiongateway.retrofit.gateway.dto.LwpUserProperties
import connection2.ConnectionInfo

/**
 * Callable bound to one EmergencyManager, handed to the gateway with a battery emergency; it is
 * called with the type and the user's properties.
 */
internal class BatteryEmergencyStarter(private val receiver: EmergencyManager): Function2<EmergencyEventType, LwpUserProperties, Unit> {
    override operator fun invoke(p1: EmergencyEventType, p2: LwpUserProperties) {
        this.receiver.also { controller ->
            AppLogger.v(StartBatteryEmergencyLog(p1, p2))
            if (p1 == EmergencyEventType.BATTERY_WARNING) {
                // A warning goes straight out only when synchronised; in any other state it takes
                // the offline path.
                if ((controller.connectionManager.getConnectionInfo().state == ConnectionInfo.State.Synchronised)) {
                    // Nothing is sent if emergencySender is null.
                    controller.emergencySender?.sendOutsideOnline(p1, p2)
                } else {
                    controller.gatewayHelper?.emergencyOffline(p1)
                }
            } else if (p1 == EmergencyEventType.BATTERY_ALARM && p2.isBatteryEmergencyCall(p1)) {
                // An alarm is handled only if the user properties mark it as an emergency call;
                // every other type does nothing.
                controller.handleEmergencyType(p1)
            }
        }
    }
}
