/*
 * Sends an emergency text to one fixed number once the device reports that sending is possible.
 * sendEmergency runs its guards in order: number format, then non-empty message, then telephony,
 * GSM and SIM. On the first failure it queues a toast and returns the event type without sending.
 * Otherwise it polls CellSignalMonitor every five seconds and sends on the first positive result.
 * Every path emits the same type, so the result does not say whether a message went out.
 */
package app.emergency12

import android.content.Context
import android.content.pm.PackageManager
import android.telephony.SmsManager
import android.util.Patterns
import app.ui.base.DefaultSchedulerProvider
import app.ui.base.SchedulerProvider
import app.telephony.CellSignalMonitor
import app.util.showToastText
import app.core.UiThread2
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType
import com.norvivex.flex.ctech.R
import app.log.AppLogger
import io.reactivex.Observable
import app.connection2.AppProvider
import java.util.concurrent.TimeUnit

class SmsEmergencySender(
        val context: Context,
        private val phoneNumber: String,
        var messageProvider: () -> String
) : EmergencyDispatcher {

    private val schedulers: SchedulerProvider = DefaultSchedulerProvider()

    /**
     * This is resolved when the sender is constructed, and the !! throws if AppProvider.app is
     * still null at that point.
     */
    private val repository = AppProvider.app!!.get(CellSignalMonitor::class.java)

    override fun sendEmergency(type: EmergencyEventType): Observable<EmergencyEventType> {
        // matches() requires the whole string to fit Patterns.PHONE, so surrounding text makes the
        // number fail.
        val isPhoneNumberValid = Patterns.PHONE.matcher(phoneNumber).matches()
        if (!isPhoneNumberValid) {
            UiThread2.runOnUiThread(SmsNumberWrongToast(this))
        }

        if (!isPhoneNumberValid) {
            return Observable.just(type)
        }

        // This text is read only to check that it is not empty; sendSms calls the provider again
        // at send time, so the text sent can differ from the text checked here.
        val messageText = messageProvider.invoke()
        if (messageText.isEmpty()) {
            UiThread2.runOnUiThread(EmptyMessageToast(this))
        }

        if (messageText.isEmpty()) {
            return Observable.just(type)
        }

        val pm = context.packageManager
        val isTelephonyFeature = pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)

        @Suppress("DEPRECATION")
        val isTelephonyGsmFeature = pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY_GSM)

        val hasSim: Boolean = repository.hasSim()

        AppLogger.verbose(TelephonyStateInfo(isTelephonyFeature, isTelephonyGsmFeature, hasSim))

        val isGsmSupport = isTelephonyFeature && isTelephonyGsmFeature && hasSim

        if (!isGsmSupport) {
            UiThread2.runOnUiThread(GsmNotSupportedToast(this))
        }

        if (!isGsmSupport) {
            return Observable.just(type)
        }

        // checks every 5 seconds until sending is possible, then sends once
        return Observable.interval(0L, 5L, TimeUnit.SECONDS, schedulers.io2())
                .map {
                    // Each tick emits whether sending is possible now, and the filter below drops
                    // false results.
                    repository.isCallPossible()
                }
                .observeOn(schedulers.mainThread())
                .filter { smsPossible ->
                    AppLogger.verbose(SmsPossibleInfo(smsPossible))

                    // The 5L put into the retry text has to match the polling period above, so
                    // change both together.
                    if (!smsPossible) {
                        showToastText(
                                context,
                                context.resources.getString(R.string.panic_call_sms_retry, 5L),
                                0
                        )
                    }

                    smsPossible
                }
                .take(1L)
                .map {
                    // A send failure is caught here, so the stream still emits the type instead of
                    // an error.
                    try {
                        sendSms(this)
                    } catch (e: Exception) {
                        UiThread2.runOnUiThread(SmsErrorToast(this))

                        AppLogger.debug(SmsExceptionInfo(e))
                    }

                    type
                }
    }

    companion object {
        private fun sendSms(t: SmsEmergencySender) {
            // The regex matches newline characters, so the message is sent as one line.
            val message = t.messageProvider.invoke().replace("\\n".toRegex(), "")

            val sms = SmsManager.getDefault()
            // divideMessage splits text that is too long for a single SMS, and each part goes out
            // as a separate message with no sent or delivery intents.
            val parts = sms.divideMessage(message)
            for (part in parts) {
                sms.sendTextMessage(t.phoneNumber, null, part, null, null)
            }
        }
    }
}
