package app.emergency12

import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType
import mp.l_2

interface EmergencyDispatcher {
    /**
     * Returns a stream that carries the requested event type.
     */
    fun sendEmergency(emergencyEventType: EmergencyEventType): l_2<EmergencyEventType>
}
