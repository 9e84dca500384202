/*
 * Builds the startBatteryEmergency log line, asking the properties whether this event type counts
 * as a battery emergency call at the moment the line is built.
 */
package app.emergency2

import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType
import com.norvivex.connectiongateway.retrofit.gateway.dto.LwpUserProperties

class StartBatteryEmergencyLog(
    private val type: EmergencyEventType,
    private val properties: LwpUserProperties
) : () -> String {
    override fun invoke(): String {
        return buildString {
            append("startBatteryEmergency")
            append(" type=").append(type)
            append(" isBatteryEmergencyCall=").append(properties.isBatteryEmergencyCall(type))
        }
    }
}
