/*
 * Places an emergency phone call and emits the event type once the call is over or cannot be made.
 * sendEmergency validates the number, then sorts telephony support into a status code. Only the
 * call-possible status polls CellSignalMonitor until a call is possible, starts the call through
 * buildCallIntent and startGsmCall, and then waits for gsmCallActive to turn on and back off.
 * Every other outcome shows a toast on the UI thread and emits the type immediately.
 */
package app.emergency12

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.util.Patterns
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.connection2.AppProvider
import app.core.UiThread2
import app.log.AppLogger
import app.telephony.CellSignalMonitor
import app.ui.base.DefaultSchedulerProvider
import app.ui.base.SchedulerProvider
import app.util.showToast
import app.util.showToastText
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType
import com.norvivex.flex.ctech.R
import java.util.concurrent.TimeUnit
import io.reactivex.Observable

internal class PhoneEmergencySender(
    private val context: Context,
    private val phoneNumber: String?
) : EmergencyDispatcher {

    /**
     * Supplies the io2 and main-thread schedulers used by the polling chain.
     */
    private val schedulers: SchedulerProvider = DefaultSchedulerProvider()
    /**
     * Resolved at construction, so AppProvider.app must already be set, or the !! throws and the
     * sender is never created.
     */
    private val phoneService: CellSignalMonitor = AppProvider.app!!.get(CellSignalMonitor::class.java)

    fun buildCallIntent(): Intent {
        val voiceChatIntent = Intent(Intent.ACTION_CALL, Uri.parse(String.format("tel:%s", phoneNumber)))
        // NEW_TASK is needed because context may not be an Activity when startActivity is called.
        voiceChatIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        return voiceChatIntent
    }

    // Starts the call through the first default activity that can handle the call intent
    private fun startGsmCall(): Boolean {
        // Without CALL_PHONE, ACTION_CALL cannot be started, so the method returns false and
        // sendEmergency emits the type without waiting for a call.
        if (ContextCompat.checkSelfPermission(context, "android.permission.CALL_PHONE") != PackageManager.PERMISSION_GRANTED) {
            AppLogger.warn { "startGsmCall permission CALL_PHONE is not granted" }
            return false
        }
        val callIntent = buildCallIntent()
        val info: ResolveInfo? = context.packageManager
                .queryIntentActivities(callIntent, PackageManager.MATCH_DEFAULT_ONLY)
                .firstOrNull()
        if (info == null) {
            return false
        }
        // Restricts the intent to the package of the first resolved activity.
        callIntent.setPackage(info.activityInfo.applicationInfo.packageName)
        context.startActivity(callIntent)
        return true
    }

    override fun sendEmergency(type: EmergencyEventType): Observable<EmergencyEventType> {
        // A null number is treated as empty and checked against the Android phone-number pattern
        // like any other string.
        val isPhoneNumberWrong = !Patterns.PHONE.matcher(phoneNumber.orEmpty()).matches()
        if (isPhoneNumberWrong) {
            UiThread2.runOnUiThread { showToast(context, R.string.panic_call_number_wrong, Toast.LENGTH_LONG) }
        }
        if (isPhoneNumberWrong) return Observable.just(type)
        val packageManager = context.packageManager
        val isTelephony = packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)
        val isGsm = packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY_GSM)
        val isSim = phoneService.hasSim()
        // This lookup only picks the status; startGsmCall resolves the intent again before it
        // actually calls.
        val canHandleIntent = !packageManager.queryIntentActivities(buildCallIntent(), PackageManager.MATCH_DEFAULT_ONLY).isEmpty()
        // 1: call possible, 2: no GSM telephony, 3: no SIM, 4: no app handles the call intent
        val status = when {
            // Features are checked first, then the SIM, then the handler lookup, so a device with
            // telephony but no SIM gets 3 even when a dialer exists.
            isGsm && isTelephony -> when {
                !isSim -> 3
                canHandleIntent -> 1
                else -> 4
            }
            else -> 2
        }
        AppLogger.verbose { "gsmSupport isTelephony=$isTelephony isGsm=$isGsm isSim=$isSim canHandleIntent=$canHandleIntent" }
        return when (status) {
            // Checks at once, then every 5 seconds on schedulers.io2(), and keeps going until
            // isCallPossible reports true.
            1 -> Observable
                    .interval(0, 5, TimeUnit.SECONDS, schedulers.io2())
                    .map { phoneService.isCallPossible() }
                    .observeOn(schedulers.mainThread())
                    .filter { isCallPossible ->
                        AppLogger.verbose { "sendEmergency: isCallPossible = $isCallPossible" }
                        if (!isCallPossible) {
                            // The 5L is only the number shown in the retry text, and it matches
                            // the polling period.
                            showToastText(context, context.resources.getString(R.string.panic_call_retry, 5L), Toast.LENGTH_SHORT)
                        }
                        isCallPossible
                    }
                    .take(1)
                    .switchMap {
                        // Because of take(1), the call is attempted once, from the first tick that
                        // reports a call as possible.
                        val isStarted = startGsmCall()
                        AppLogger.verbose { "sendEmergency: startGsmCall = $isStarted" }
                        when {
                            // False means no permission or no handler, so the type is emitted
                            // right away; otherwise every false that follows the first true is
                            // emitted, e.g. false,true,false gives one emission at the last false.
                            !isStarted -> Observable.just(type)
                            else -> phoneService
                                    .gsmCallActive
                                    .skipWhile { !it }
                                    .filter { !it }
                                    .map { type }
                        }
                    }
            // Statuses 2 to 4 post their toast through UiThread2 and finish at once with the type.
            2 -> {
                UiThread2.runOnUiThread { showToast(context, R.string.panic_call_gsm_not_supported, Toast.LENGTH_LONG) }
                Observable.just(type)
            }
            3 -> {
                UiThread2.runOnUiThread { showToast(context, R.string.panic_call_sim_is_absent, Toast.LENGTH_LONG) }
                Observable.just(type)
            }
            else -> {
                // Status 4: telephony and a SIM are present, but no activity resolves the call
                // intent.
                UiThread2.runOnUiThread { showToast(context, R.string.panic_call_no_phone_app, Toast.LENGTH_LONG) }
                Observable.just(type)
            }
        }
    }
}
