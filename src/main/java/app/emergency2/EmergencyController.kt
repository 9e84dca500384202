/*
 * Declares the emergency feature's contract. Setup happens once through initialize. Commands
 * raise, send, prepare, process and finish an emergency, or control PTT timing and audio.
 * Observable streams report emergency, transmit, countdown and timer state to subscribers. Mutable
 * states are exposed as RxJava subjects, so a holder can both subscribe and push values, while the
 * other streams are read-only Observables. release, stop and clear close the lifecycle.
 */
package app.emergency2

import android.content.Context
import android.util.Pair
import app.emergency.EmergencyView
import app.emergency9.EmergencyApi
import app.emergency12.EmergencyDispatcher
import app.emergency.EmergencyView as EmergencyDialogController
import io.reactivex.subjects.PublishSubject
import app.model.Channel2
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType
import com.norvivex.connectiongateway.retrofit.gateway.dto.LwpUserProperties
import emergency.EmergencyRepository
import emergency.incoming.LocationProvider2
import io.reactivex.subjects.BehaviorSubject
import lq.Subject
import mp.Observable

interface EmergencyController {
    /**
     * The repository and location tracker may be null, while the sound view and UI delegate are
     * required.
     */
    fun initialize(
        context: Context,
        emergencyRepository: EmergencyRepository?,
        locationTracker: LocationProvider2?,
        soundManager: EmergencyView,
        emergencyUiDelegate: EmergencyApi
    )

    fun isEmergencyActive(): Boolean
    fun sendEmergency(event: EmergencyEventType?)
    fun sendEmergencyWithProps(event: EmergencyEventType, props: LwpUserProperties?)
    fun onCurrentChannelUpdate()
    fun riseEmergencyWithCancelDialog()
    fun stopTimer()
    fun processEmergency(event: EmergencyEventType?)
    fun throwEmergency(event: EmergencyEventType, props: LwpUserProperties?)

    fun startPtt()
    fun finishEmergency()
    fun prepareEmergency(event: EmergencyEventType, props: LwpUserProperties?)
    fun cancelPttTimer()
    fun requestEmergency(event: EmergencyEventType?, dispatcher: EmergencyDispatcher): Observable<EmergencyEventType>
    fun handleEmergencyType(event: EmergencyEventType)
    fun setEmergencyFlags(a: Boolean, b: Boolean)
    fun handleEmergencyChannel(channel: Channel2)
    fun setLocalEmergency(flag: Boolean)

    fun getCommunicationState(): EmergencyManager.CountdownTimer?
    fun getLocationState(): LocationProvider2?
    fun isPttTimeoutDisabled(): Boolean
    fun getPttTimeout(): Long
    fun showIncomingEmergencyUi(timeout: Long)
    fun checkPttTimeout()

    fun setTransmitting(active: Boolean)
    fun observeTransmitState(): BehaviorSubject<Boolean>
    /**
     * Carries PttTimeoutTimer.StopReason values; PttStateHandler, a consumer of that type,
     * releases audio only for ordinals 0 and 2.
     */
    fun onPttTimeoutComplete(): Observable<PttTimeoutTimer.StopReason>
    fun observeEmergencyState(): Observable<Boolean>
    fun observeCountdownActive(): Observable<Boolean>?
    fun observeIsEmergency(): BehaviorSubject<Boolean>
    fun observeEmergencyType(): PublishSubject<EmergencyEventType>
    fun observeTimer(): Observable<Long>
    /**
     * A BehaviorSubject, so a new subscriber first receives the latest pair of a Boolean and a
     * possibly null event type.
     */
    fun observeEmergencyEvent(): BehaviorSubject<Pair<Boolean, EmergencyEventType?>>
    fun observeEndEmergency(): Observable<Boolean>

    /**
     * Nullable, so callers must handle the case where no countdown dialog exists.
     */
    fun getCountdownDialog(): EmergencyDialogController?

    fun getEmergencyRepository(): EmergencyRepository?
    fun stopAudio()
    fun startTimer3(millis: Long)
    fun release()
    fun stop()
    fun clear()
}
