/*
 * Builds a log line for an offline outside emergency. It records the type, whether the
 * connection's user properties currently hold a value, and what EmergencyManager.hasPanicCall
 * reports. Both checks run when invoke is called, not at construction.
 */
package app.emergency9

import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType
import app.connection.ConnectionGatewayManager
import unnamed.LogBuilder

class OfflineOutsideEmergencyLog(
    private val type: EmergencyEventType,
    private val connection: ConnectionGatewayManager
) : () -> String {
    override fun invoke(): String {
        return LogBuilder.create("startOutsideEmergencyOffline type=")
            .append(type)
            .append(" hasUserProperties=")
            .append(connection.valviRoSource.getUserProperties().hasValue())
            .append(" call=")
            .append(EmergencyManager.hasPanicCall(connection))
            .toString()
    }
}
