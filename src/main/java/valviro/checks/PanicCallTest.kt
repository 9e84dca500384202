/*
 * Runs a panic call check for the user's panic phone number and turns SMS send and delivery
 * broadcasts into TestResults. test() registers smsReceiver for both actions, then returns a chain
 * started from IntentFactoryCallable and flat-mapped through PanicCallTestLambda. The receiver
 * pushes codes into results, and stop() unregisters it and completes results.
 */
package valviro.checks

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.telephony.SmsManager
import app.runtime.IntentFactoryCallable
import app.log.SilentCrashHandler
import app.util.registerReceiverCompat
import beacon.scan.ErrorPolicyAdapter
import com.norvivex.connectiongateway.retrofit.gateway.dto.LwpUserProperties
import com.norvivex.flex.valviro.mvp.tests.beans.SensorCheckStep
import com.norvivex.flex.valviro.mvp.tests.beans.TestResult
import lq.b_2
import mp.Observable

/**
 * Initiating a panic call test
 */
class PanicCallTest(private val userProperties: LwpUserProperties, val context: Context) : SensorCheck {

    val results = b_2<TestResult>()

    override fun test(): Observable<TestResult> {
        val phone = userProperties.panicPhoneNumber ?: ""
        // The try covers only receiver registration and building the chain; the callable and the
        // flatMap function run later, at subscription, outside this catch.
        return try {
            val smsIntentFilter = IntentFilter(SEND_SMS_RESPONSE_BROADCAST_ACTION)
            smsIntentFilter.addAction(DELIVERED_SMS_RESPONSE_BROADCAST_ACTION)
            context.registerReceiverCompat(smsReceiver, smsIntentFilter)
            Observable.fromCallable(IntentFactoryCallable(this, 1))
                    .flatMap(ErrorPolicyAdapter(PanicCallTestLambda(phone, this) as (Any?) -> Any?, 6)
                            as io.reactivex.functions.Function<Any, io.reactivex.ObservableSource<TestResult>>)
        } catch (e: Exception) {
            e.printStackTrace()
            Observable.just(TestResult(step, 800))
        }
    }

    private val smsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // resultCode is the code set by the broadcast's sender. RESULT_OK counts as success
            // only for the delivered action, so a successful send alone emits nothing. Each listed
            // SmsManager error maps to its own code from 1 to 4, and any other code maps to 800.
            when (resultCode) {
                Activity.RESULT_OK ->
                    if (intent.action == DELIVERED_SMS_RESPONSE_BROADCAST_ACTION)
                        results.onNext(TestResult(step, -1))
                SmsManager.RESULT_ERROR_GENERIC_FAILURE ->
                    results.onNext(TestResult(step, 1))
                SmsManager.RESULT_ERROR_NO_SERVICE ->
                    results.onNext(TestResult(step, 4))
                SmsManager.RESULT_ERROR_NULL_PDU ->
                    results.onNext(TestResult(step, 3))
                SmsManager.RESULT_ERROR_RADIO_OFF ->
                    results.onNext(TestResult(step, 2))
                else -> results.onNext(TestResult(step, 800))
            }
        }
    }

    override fun cleanup(): Runnable? = null

    override val step = SensorCheckStep.PANIC_CALL

    override fun stop() {
        // Unregistering a receiver that was never registered, as when test() did not run, throws.
        // The error is logged and results is still completed.
        try {
            context.unregisterReceiver(smsReceiver)
        } catch (e: Exception) {
            SilentCrashHandler(e)
        }
        results.onComplete()
    }

    companion object {
        private const val SEND_SMS_RESPONSE_BROADCAST_ACTION = "SMS_SENT"
        private const val DELIVERED_SMS_RESPONSE_BROADCAST_ACTION = "SMS_DELIVERED"
    }

}
