/*
 * Builds a deferred message string naming the given emergency event type, computed only when
 * invoked.
 */
package app.lwp.handlers

import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType

class SendEmergencyLog(private val eventType: EmergencyEventType) : () -> String {
    override fun invoke(): String = "setEmergencyListener sendEmergency batteryEventType=$eventType"
}
