/*
 * Contract for sending an emergency of a given type, answered with an Observable of that event
 * type.
 */
package app.emergency12

import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType
import io.reactivex.Observable

interface EmergencyDispatcher {
    fun sendEmergency(emergencyEventType: EmergencyEventType): Observable<EmergencyEventType>
}
