package app.emergencyapi

import com.norvivex.connectiongateway.retrofit.common.dto.BaseResponse
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEvent
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventsResponse
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyStartResponse
import io.reactivex.Observable

/**
 * The gateway's emergency calls (ConnectionGatewayManager.emergencyApi(), also its
 * emergencyRequests): the sender starts and stops its event, the journal loads its pages. The
 * token is supplied by the implementation.
 */
interface EmergencyApi {
    fun startEmergency(event: EmergencyEvent): Observable<EmergencyStartResponse>
    fun stopEmergency(event: EmergencyEvent): Observable<BaseResponse>
    /** The journal's page [page] (1 is the newest). */
    fun load(page: Int): Observable<EmergencyEventsResponse>
}
