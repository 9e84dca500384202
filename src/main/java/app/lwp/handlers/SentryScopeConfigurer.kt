package app.lwp.handlers

import android.content.Context
import android.os.Looper
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import app.disposables.Disposable
import app.log.AppLogger
import app.log.CrashLog
import app.core.StackTracePreservingSource
import io.sentry.SentryOptions
import mp.Observable2
import mq.Baggage
import mq.Dsn
import mq.PropagationContext
import op.MainScheduler
import qp.Consumer

internal class SentryScopeConfigurer(
    private val first: Any?,
    private val second: Any?,
    private val type: Int,
) : Consumer<Any?>, io.sentry.k_2.a_2 {
    /**
     * Baggage is filled only once: clearing mutable leaves later calls with the frozen values.
     */
    override fun a(scope: PropagationContext) {
        val options = first as SentryOptions
        val hub = second as io.sentry.e_2
        // Creates and stores baggage on the scope when absent, so later calls reuse it.
        val client = scope.baggage ?: Baggage(options.logger).also { scope.baggage = it }
        if (client.mutable) {
            val span = hub.x()
            val user = hub.user
            client.setTraceId(span.traceId.toString())
            client.setPublicKey(Dsn(options.dsn).publicKey)
            client.setRelease(options.release)
            client.setEnvironment(options.environment)
            // The user segment stays null when the hub has no user.
            client.setUserSegment(user?.let { Baggage.getSegment(it) })
            // Transaction, sample rate and sampled are cleared to null rather than taken from the
            // hub.
            client.setTransaction(null)
            client.setSampleRate(null)
            client.setSampled(null)
            client.mutable = false
        }
    }

    override fun accept(register: Any?) {
        // Type 0 registers a call-state listener; any other type logs subscription of a logged
        // chain.
        when (type) {
            0 -> {
                first as EmergencyController
                second as Context
                AppLogger.verbose(RegisterPhoneStateLabel)
                // Replaces any earlier listener; ListenerRunnable type 0 unregisters whatever is
                // stored here.
                first.sensorState = GatewayHelper()
                val manager = second.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                val state = first.sensorState!!
                @Suppress("DEPRECATION")
                manager.listen(state, PhoneStateListener.LISTEN_CALL_STATE)
                // Call-state events are bound to the controller lifecycle and handled on the main
                // thread.
                state.callStates.compose(first.lifecycleTransformer())
                    .observeOn(MainScheduler.mainThread())
                    .doOnNext(CallActiveHandler(first)::invoke)
                    .subscribe()
            }
            else -> {
                first as StackTracePreservingSource.LoggingChain<*>
                second as Observable2<*>
                // The disposable may be null, in which case the message ends with "null".
                register as Disposable?
                CrashLog.verbose(
                    tag = first.tag,
                    message = "${first.message}${System.identityHashCode(second)}${Looper.myLooper()} onSubscribe:$register",
                )
            }
        }
    }
}
