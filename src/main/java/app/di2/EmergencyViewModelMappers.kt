package app.di2

import app.emergency11.EmergencyController
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventData
import io.reactivex.Observable

/** Other users' active emergency events, as the emergency manager's incoming tracker holds them. */
internal object EmergencyEventsMapper : (EmergencyController) -> Observable<List<EmergencyEventData>> {
    override fun invoke(controller: EmergencyController): Observable<List<EmergencyEventData>> =
        controller.getEmergencyManager().getLocationState()?.getActiveEvents() ?: Observable.empty()
}

/** Whether the incoming emergencies are over (throttled to one value per 2 s by the tracker). */
internal object EmergencyFinishedMapper : (EmergencyController) -> Observable<Boolean> {
    override fun invoke(controller: EmergencyController): Observable<Boolean> =
        controller.getEmergencyManager().getLocationState()?.getThrottledFinish() ?: Observable.empty()
}

/**
 * What the emergency screen reports its opening (true) and clearing (false) to: while it is open,
 * incoming emergencies post no voice notification.
 */
internal object EmergencyActivityMapper : (EmergencyController) -> (Boolean) -> Unit {
    override fun invoke(controller: EmergencyController): (Boolean) -> Unit =
        controller.getEmergencyManager()::setJournalStarted
}
