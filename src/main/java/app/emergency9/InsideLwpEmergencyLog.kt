/*
 * Builds, on each call, the log line for an inside emergency on the LWP path, with the event type
 * appended.
 */
package app.emergency9

import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType
import unnamed.LogBuilder

class InsideLwpEmergencyLog(private val type: EmergencyEventType) : () -> String {
    override fun invoke(): String {
        return LogBuilder.create("startInsideEmergency LWP type=").append(type).toString()
    }
}
