package app.sse

import com.norvivex.connectiongateway.retrofit.sse.dto.Event
import com.norvivex.connectiongateway.retrofit.sse.dto.SseEventsFilter
import app.disposables.CompositeDisposable
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class SseEventsController(val pong: SseEventsControllerAdapter, val onNotSubscribed: () -> Unit) : CheckBoxClickListener {
  val registry = DialogOkListener()
  val filter = SseEventsFilter()
  val queue = CompositeDisposable()
  /** The event types the gateway last accepted as the filter. */
  private var sentTypes: Set<Event>? = null

  /**
   * While the event link is up: every 5 s the tags' event types are gathered into the filter,
   * which is sent whenever it differs from the one the gateway last accepted.
   */
  fun start() {
    queue.d()
    sentTypes = null
    queue.c(Observable.interval(0, 5, TimeUnit.SECONDS)
      .doOnNext { EventTypesUpdater(this)(it) }
      .filter { filter.eventTypes != sentTypes }
      .concatMap { _ -> val types = filter.eventTypes; ConnectLambda(this)(Unit).doOnNext { if (it.isSuccessful) sentTypes = types } }
      .retryWhen { RetryWhenLambda(it) as Observable<Long> }
      .subscribe({ ResponseHandlerLambda(this)(it) }, { ErrorLogLambda(it) }))
  }

  /** The link is down: nothing is sent until the next start. */
  fun stop() = queue.d()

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
