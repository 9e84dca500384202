package emergency.incoming

import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventData
import io.reactivex.Observable

/** Other users' emergencies as IncomingEmergencyPresenter tracks them for the emergency manager. */
interface LocationProvider2 {
    fun stop()
    fun getHasActive(): Observable<Boolean>
    fun getActiveEvents(): Observable<List<EmergencyEventData>>
    fun updateEmergency(emergencyEventData: EmergencyEventData)
    fun getThrottledFinish(): Observable<Boolean>
}
