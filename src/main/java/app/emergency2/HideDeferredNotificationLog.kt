/*
 * Builds a log line naming the emergency type whose deferred notification is being hidden.
 */
package app.emergency2

import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType

internal class HideDeferredNotificationLog(private val type: EmergencyEventType): () -> String {
    override fun invoke(): String = "hideDeferredEmergencyNotification type=$type"
}
