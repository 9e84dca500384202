package app.emergency2

import app.log.AppLogger
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType
import com.norvivex.connectiongateway.retrofit.gateway.dto.LwpUserProperties
import connection2.ConnectionInfo
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Callable bound to one EmergencyManager; the arity 2 and signature string must match
 * startBatteryEmergency's two parameters.
 */
internal class BatteryEmergencyStarter(receiver: EmergencyManager): FunctionReferenceImpl(2, receiver, EmergencyManager::class.java,
    "startBatteryEmergency",
    "startBatteryEmergency(Lcom/norvivex/connectiongateway/retrofit/emergency/dto/EmergencyEventType;Lcom/norvivex/connectiongateway/retrofit/gateway/dto/LwpUserProperties;)V",
    0
), Function2<EmergencyEventType, LwpUserProperties, Unit> {
    override operator fun invoke(p1: EmergencyEventType, p2: LwpUserProperties) {
        (this.receiver as EmergencyManager).also { controller ->
            AppLogger.v(StartBatteryEmergencyLog(p1, p2))
            if (p1 == EmergencyEventType.BATTERY_WARNING) {
                // A warning goes straight out only when synchronised; in any other state it takes
                // the offline path.
                if ((controller.connectionManager.getConnectionInfo().state == ConnectionInfo.State.Synchronised)) {
                    // Nothing is sent if emergencySender is null.
                    controller.emergencySender?.sendEmergency(p1, p2)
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
