package app.sse

import com.norvivex.connectiongateway.retrofit.sse.dto.Event

/** The event types wanted by each tag, and whether they changed since the filter was last sent. */
class DialogOkListener {
    val events = HashMap<Any, MutableSet<Event>>()
    var changed = false

    fun addEvents(tag: Any, elements: Collection<Event>) {
        if (events.getOrPut(tag) { HashSet() }.addAll(elements)) changed = true
    }
}
