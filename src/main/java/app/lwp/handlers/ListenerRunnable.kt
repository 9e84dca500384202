/*
 * Runs one of two actions selected by the type code. Type 0 detaches the emergency controller's
 * phone-state listener, and any other type writes a doOnTerminate trace line for a logging chain.
 * Both constructor arguments are untyped and cast at run time, so a type code that does not match
 * its arguments throws ClassCastException when run() executes.
 */
package app.lwp.handlers

import android.content.Context
import android.os.Looper
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import app.log.AppLogger
import app.log.CrashLog
import app.core.StackTracePreservingSource
import io.reactivex.Observable
import qp.Action

internal class ListenerRunnable(
    private val first: Any?,
    private val second: Any?,
    private val type: Int,
) : Action {
    override fun run() {
        when (type) {
            0 -> {
                first as EmergencyController
                second as Context
                AppLogger.verbose(UnregisterPhoneStateLog(first))
                val state = first.sensorState
                // If no listener was ever stored on the controller, this step has nothing to
                // detach and is skipped.
                if (state != null) {
                    val client = second.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                    client.listen(state, PhoneStateListener.LISTEN_NONE)
                }
            }
            else -> {
                first as StackTracePreservingSource.LoggingChain<*>
                second as Observable<*>
                // The message joins the chain's prefix, the observable's identity hash and the
                // current looper, with no separators.
                CrashLog.verbose(
                    tag = first.tag,
                    message = "${first.message}${System.identityHashCode(second)}${Looper.myLooper()} doOnTerminate:",
                )
            }
        }
    }
}
