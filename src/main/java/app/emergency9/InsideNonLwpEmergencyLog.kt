/*
 * Builds, on each call, the log line for an inside emergency on the NOT LWP path, with the event
 * type appended.
 */
package app.emergency9

import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType
import unnamed.LogBuilder

class InsideNonLwpEmergencyLog(private val type: EmergencyEventType) : () -> String {
    override fun invoke(): String {
        return LogBuilder.create("startInsideEmergency NOT LWP type=").append(type).toString()
    }
}
