package emergency.incoming

import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventData
import mp.l_2

/** Other users' emergencies as IncomingEmergencyPresenter tracks them for the emergency manager. */
interface LocationProvider2 {
    fun stop()
    fun getHasActive(): l_2<Boolean>
    fun getActiveEvents(): l_2<List<EmergencyEventData>>
    fun updateEmergency(emergencyEventData: EmergencyEventData)
    fun getThrottledFinish(): l_2<Boolean>
}
