package app.emergency12

import app.log.AppLogger
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 * A failed panic e-mail ends the e-mail path without an item: the error is logged and the stream
 * completes, so the other panic channels (GSM call, SMS) go on.
 */
internal class EmergencyFallback(private val sender: EmergencyDispatcher) :
    Function<Throwable, ObservableSource<EmergencyEventType>> {
    override fun apply(error: Throwable): ObservableSource<EmergencyEventType> {
        AppLogger.debug { "sendEmergency fallback sender=$sender error=$error" }
        return Observable.empty()
    }
}
