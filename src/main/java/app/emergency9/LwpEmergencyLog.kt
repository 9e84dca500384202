/*
 * Builds, on each call, the startLwpEmergency log line with the event type appended at the end.
 */
package app.emergency9

import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType
import unnamed.LogBuilder

class LwpEmergencyLog(private val type: EmergencyEventType) : () -> String {
    override fun invoke(): String {
        return LogBuilder.create("startLwpEmergency type=").append(type).toString()
    }
}
