/*
 * Adapts Kotlin function targets and a few specific objects to RxJava's Function and Consumer,
 * with kind choosing how target is used. As a Function in this document, kind 0 wraps
 * StreamToFileCopier, so the copied byte count comes back as a Long. Kinds outside 0 to 9 treat
 * target as a status message repository and fetch messages for a token string. As a Consumer, kind
 * 0 removes a traffic listener and every other kind handles an error by closing a dialog.
 */
package app.sync

import com.norvivex.connectiongateway.retrofit.taskmanager.dto.CustomFieldsResponse
import com.norvivex.flex.app.TrafficDetailsActivity
import com.norvivex.flex.features.guard_tour.ConfirmWelsaFenActionDialog
import feature.connectionquality.ConnectionQualityFeature
import app.log.SilentCrashHandler
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import app.statusmessage2.MappingFunction
import app.statusmessage2.StatusMessageRepositoryImpl

// Shared Rx function/consumer; kind selects which wrapped callback runs
class RxDispatcher(val target: Any, val kind: Int) : Function<Any, Any>, Consumer<Any> {
    /**
     * Kinds 0 to 9 all call target as a one-argument function and differ only in the cast applied
     * to its result. A null result, or one of the wrong type, makes the cast throw.
     */
    override fun apply(value: Any): Any? {
        return when (kind) {
            0 -> (target as Function1<Any?, Any?>)(value) as Long
            1 -> (target as Function1<Any?, Any?>)(value) as ObservableSource<*>
            2 -> (target as Function1<Any?, Any?>)(value) as ObservableSource<*>
            3 -> (target as Function1<Any?, Any?>)(value) as CustomFieldsResponse
            4 -> (target as Function1<Any?, Any?>)(value) as ObservableSource<*>
            5 -> (target as Function1<Any?, Any?>)(value) as Boolean
            6 -> (target as Function1<Any?, Any?>)(value) as Pair<*, *>
            7 -> (target as Function1<Any?, Any?>)(value) as ObservableSource<*>
            8 -> (target as Function1<Any?, Any?>)(value) as ObservableSource<*>
            9 -> (target as Function1<Any?, Any?>)(value) as ObservableSource<*>
            else -> {
                // Any kind outside 0 to 9, such as 10, lands here and requires a String token.
                // When api is null the result is an empty stream instead of an error.
                val repository = target as StatusMessageRepositoryImpl
                val token = value as String
                repository.api?.fetchStatusMessages(token)
                        ?.map(MappingFunction(StatusMessageRepositoryImpl.ResponseMapper, 0))
                        ?: Observable.empty<Any>()
            }
        }
    }

    override fun accept(value: Any) {
        when (kind) {
            // Kind 0 expects an activity target and a ConnectionQualityFeature value, and detaches
            // the activity's traffic listener from that feature.
            0 -> {
                val activity = target as TrafficDetailsActivity
                (value as ConnectionQualityFeature).deactivate(activity.trafficListener)
            }
            else -> {
                // Every other kind expects a dialog target and a Throwable value. The throwable
                // goes to SilentCrashHandler before the dialog is closed.
                val dialog = target as ConfirmWelsaFenActionDialog
                SilentCrashHandler(value as Throwable)
                dialog.closeDialog()
            }
        }
    }
}
