package app.sse

import app.adapters.SseEventsController as GatewayEvents
import com.norvivex.connectiongateway.retrofit.sse.dto.Event
import com.norvivex.connectiongateway.retrofit.sse.dto.SseEventsFilter
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.Response

/** The event types each holder asks for are joined into the one filter sent to the gateway on connect. */
class SseEventsControlTest {
    private val sent = ArrayList<Set<Event>>()
    private val gateway = object : GatewayEvents {
        override fun connect(): Observable<Response<Void>> = Observable.empty()
        override fun disconnect() {}
        override fun updateFilter(p0: SseEventsFilter): Observable<Response<Void>> {
            sent.add(p0.eventTypes)
            return Observable.empty()
        }
        override fun reset() {}
        override fun release() {}
    }

    @Test
    fun filterIsTheUnionOfEveryTagsEventsAndFollowsRemovals() {
        val control = SseEventsController(gateway) {}
        control.addEvent("alarms", Event.EMERGENCY)
        control.addEvents("tasks", listOf(Event.EMERGENCY, Event.ISSUE_CREATE))
        EventTypesUpdater(control)(0L)
        ConnectLambda(control)(Unit)
        assertEquals(setOf(Event.EMERGENCY, Event.ISSUE_CREATE), sent.last())

        control.removeEvent("alarms", Event.EMERGENCY)
        control.clearTag("tasks")
        EventTypesUpdater(control)(0L)
        ConnectLambda(control)(Unit)
        assertEquals(emptySet<Event>(), sent.last())
    }
}
