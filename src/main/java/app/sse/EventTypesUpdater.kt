/*
 * Sets the filter's event types to one HashSet merging every event collection in the registry.
 */
package app.sse

class EventTypesUpdater(val controller: SseEventsController) : (Long) -> Unit {
  override fun invoke(it: Long) {
    controller.filter.eventTypes = controller.registry.events.values.flatMapTo(HashSet()) { it }
  }
}
