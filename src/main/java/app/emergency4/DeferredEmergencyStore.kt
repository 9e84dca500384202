/*
 * Contract for keeping one pending emergency event type that can be set, read back and cleared.
 */
package app.emergency4

import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType

interface DeferredEmergencyStore {
    fun setDeferredEmergency(eventType: EmergencyEventType)

    fun getDeferredEmergency(): EmergencyEventType?

    fun clearDeferredEmergency()
}
