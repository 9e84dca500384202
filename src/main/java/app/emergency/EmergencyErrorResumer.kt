package app.emergency

import app.log.AppLogger
import com.norvivex.connectiongateway.retrofit.sse.dto.Event
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/** A failed gateway event stream of the yellow alarm is logged and ends without further events. */
object EmergencyErrorResumer : Function<Throwable, ObservableSource<Event>> {
    override fun apply(error: Throwable): ObservableSource<Event> {
        AppLogger.debug { "yellow alarm events failed: $error" }
        return Observable.empty()
    }
}
