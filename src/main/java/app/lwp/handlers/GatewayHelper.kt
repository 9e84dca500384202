package app.lwp.handlers

import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * The phone's call-state listener that EmergencyController registers while lone-worker protection
 * runs: callStates emits true while a phone call is ringing or off hook, false when idle.
 */
@Suppress("DEPRECATION")
class GatewayHelper : PhoneStateListener() {
    private val states = PublishSubject.create<Boolean>()

    val callStates: Observable<Boolean> get() = states

    override fun onCallStateChanged(state: Int, phoneNumber: String?) {
        states.onNext(state != TelephonyManager.CALL_STATE_IDLE)
    }
}
