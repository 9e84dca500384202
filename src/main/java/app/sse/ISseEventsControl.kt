package app.sse

import com.norvivex.connectiongateway.retrofit.sse.dto.Event

/** Which server-sent event types each holder (a tag) wants; the gateway's event filter is their union. */
interface ISseEventsControl {
    fun clearTag(tag: Any)

    fun removeEvent(tag: Any, element: Event)

    fun addEvents(tag: Any, elements: Collection<Event>)

    fun addEvent(tag: Any, element: Event)
}

/** The events control as SseEventsController implements it. */
typealias CheckBoxClickListener = ISseEventsControl

/** The events control as the gateway hands it out. */
typealias EventRegistry = ISseEventsControl

/** The gateway's SSE connection (connect, filter update) as the events control drives it. */
typealias SseEventsControllerAdapter = app.adapters.SseEventsController
