package app.sse

import com.norvivex.connectiongateway.retrofit.sse.dto.Event
import com.norvivex.connectiongateway.retrofit.sse.dto.SseEventsFilter
import app.disposables.a_2

class SseEventsController(val pong: SseEventsControllerAdapter, val onNotSubscribed: () -> Unit) : CheckBoxClickListener {
  val registry = DialogOkListener()
  val filter = SseEventsFilter()
  val queue = a_2()

  override fun clearTag(tag: Any) {
    // Resets changed even if the tag held nothing.
    registry.events.remove(tag)
    registry.changed = false
  }

  override fun removeEvent(tag: Any, element: Event) {
    // An unknown tag skips removal, yet changed is still reset.
    registry.events.get(tag)?.remove(element)
    registry.changed = false
  }

  override fun addEvents(tag: Any, elements: Collection<Event>) {
    registry.addEvents(tag, elements)
  }

  override fun addEvent(tag: Any, element: Event) {
    // Wrapped so single events share the batch path.
    registry.addEvents(tag, listOf(element))
  }
}
