/*
 * Acts as a Sentry propagation-context callback and also as a consumer whose behaviour depends on
 * the type code. In the propagation-context callback, the two arguments are cast to Sentry options
 * and a scope, and the context's baggage is filled from them. As a consumer, type 0 registers a
 * fresh phone-state listener on the emergency controller and follows its call states on the main
 * thread. Any other type writes an onSubscribe trace for a logging chain. The arguments are cast
 * on use, so they must match the path taken.
 */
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
import io.reactivex.Observable
import io.sentry.Baggage
import io.sentry.IScope
import io.sentry.PropagationContext
import io.sentry.Scope
import op.MainScheduler
import qp.Consumer

internal class SentryScopeConfigurer(
    private val first: Any?,
    private val second: Any?,
    private val type: Int,
) : Consumer<Any?>, Scope.IWithPropagationContext {
    /**
     * Baggage is filled only once: freezing it leaves later calls with the frozen values.
     */
    override fun accept(scope: PropagationContext) {
        val options = first as SentryOptions
        val hub = second as IScope
        // Reuses the context's existing baggage, or creates one with the options' logger and
        // stores it back, so later calls reach the same object.
        val client = scope.baggage ?: Baggage(options.logger).also { scope.baggage = it }
        if (client.isMutable) {
            // Trace id, public key, release, environment and user segment from the hub and the
            // options; transaction, sample rate and sampled cleared to null.
            client.setValuesFromScope(hub, options)
            client.freeze()
        }
    }

    override fun accept(register: Any?) {
        when (type) {
            0 -> {
                first as EmergencyController
                second as Context
                AppLogger.verbose(RegisterPhoneStateLabel)
                // The listener is stored on the controller before it is registered, and
                // ListenerRunnable's type 0 path later reads that field to detach it.
                first.sensorState = GatewayHelper()
                val manager = second.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                val state = first.sensorState!!
                @Suppress("DEPRECATION")
                manager.listen(state, PhoneStateListener.LISTEN_CALL_STATE)
                state.callStates.compose(first.lifecycleTransformer())
                    .observeOn(MainScheduler.mainThread())
                    .doOnNext(CallActiveHandler(first)::invoke)
                    .subscribe()
            }
            else -> {
                first as StackTracePreservingSource.LoggingChain<*>
                second as Observable<*>
                register as Disposable?
                CrashLog.verbose(
                    tag = first.tag,
                    message = "${first.message}${System.identityHashCode(second)}${Looper.myLooper()} onSubscribe:$register",
                )
            }
        }
    }
}
