/*
 * Maps a gateway manager to its stream of emergency events. That stream completes as soon as the
 * owner's lifecycle observable emits.
 */
package app.emergency9

import app.connection.ConnectionGatewayManager
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventData
import io.reactivex.Observable

class LwpEventMapper(private val owner: EmergencyManager) : (ConnectionGatewayManager) -> Observable<EmergencyEventData> {
    override fun invoke(manager: ConnectionGatewayManager): Observable<EmergencyEventData> {
        return manager.eventStreams.observeEmergencies().takeUntil(owner.lifecycle)
    }
}
