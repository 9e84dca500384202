/*
 * Lazily builds a log message naming the deferred emergency event type.
 */
package app.emergency11

import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType

class DeferredEmergencyMessage(val type: EmergencyEventType) : () -> String {
    override fun invoke() = "showDeferredEmergencyScreenAndNotification type=$type"
}
