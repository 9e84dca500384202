package app.sse

import com.norvivex.connectiongateway.retrofit.sse.dto.Event
import io.reactivex.Observable

/**
 * The gateway's server-sent event kinds as the lone-worker session passes them on (the yellow
 * alarm follows PERIODIC_START / PERIODIC_STOP).
 */
interface EventsRepository {
    fun observeEvents(): Observable<Event>
}
