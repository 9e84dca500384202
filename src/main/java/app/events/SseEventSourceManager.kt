/*
 * Bridges an okhttp-eventsource EventSource to an RxJava Observable of SseData. subscribe(token)
 * tears down any previous connection, starts a new one authorised by the token and returns
 * eventSubject. The inner listener feeds eventSubject with comments, messages and
 * connect/disconnect markers. start() only reconnects the existing source, so it needs a prior
 * subscribe, and stop() closes the source and completes eventSubject.
 */
package app.events

import app.log.CrashLog
import app.security.TlsUtils
import com.norvivex.connectiongateway.retrofit.sse.dto.SseData
import io.reactivex.Observable
import java.net.URI
import java.net.URISyntaxException
import java.util.concurrent.TimeUnit
import app.core.TrafficInterceptor
import app.core.TrafficRecorder
import com.launchdarkly.eventsource.EventHandler
import com.launchdarkly.eventsource.EventSource
import com.launchdarkly.eventsource.Logger
import com.launchdarkly.eventsource.MessageEvent
import com.launchdarkly.eventsource.ReadyState
import okhttp3.ConnectionPool
import okhttp3.Headers
import to.InvalidUriException
import unnamed.LogBuilder

class SseEventSourceManager(sseUrl: String, private val tracer: TrafficRecorder) : SseSource {
    private var eventSource: EventSource? = null
    private var eventSubject: lq.b_2<SseData>? = null
    private val listener = EventListener()
    /**
     * The same sourceId goes to the interceptor and to tracer.recordTraffic, so both count traffic
     * against one source.
     */
    private val sourceId = 9
    private val uri: URI

    /**
     * Without an eventSource it signals an error on eventSubject instead; after stop() that field
     * is null too, so nothing is reported.
     */
    override fun start() {
        CrashLog.debug("EventSourceManager", "restart")
        val e = this.eventSource
        when {
            e != null -> when (e.state) {
                // An OPEN source drops its stream and reconnects. Otherwise only RAW or
                // CONNECTING lead to start(), and any other state is left as it is.
                ReadyState.OPEN -> e.restart()
                ReadyState.RAW, ReadyState.CONNECTING -> e.start()
                else -> Unit
            }
            else -> eventSubject?.onError(RuntimeException("Event source is null!"))
        }
    }

    override fun subscribe(token: String): Observable<SseData> {
        CrashLog.debug("EventSourceManager", "start")
        // Closes the previous source and completes the previous eventSubject first, so earlier
        // subscribers end instead of receiving the new connection's events.
        stop()
        // Assigned before the EventSource starts, so early callbacks already find it.
        eventSubject = lq.b_2()
        val headers = Headers.Builder()
                .add("authorization", token)
                .add("cache-control", "no-cache")
                .build()
        // Zero timeouts mean none in OkHttp, so an idle long-lived stream is never cut; the pool
        // keeps one idle connection for one second.
        val okHttpClient = TlsUtils.createClientBuilder(uri.host, true)
                .connectionPool(ConnectionPool(1, 1, TimeUnit.SECONDS))
                .connectTimeout(0, TimeUnit.MILLISECONDS)
                .readTimeout(0, TimeUnit.MILLISECONDS)
                .writeTimeout(0, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(TrafficInterceptor(sourceId, tracer))
                .build()
        val eventSource = EventSource.Builder(listener, uri)
            .client(okHttpClient)
            .headers(headers)
            .logger(EventSourceLogger())
            .build()
        this.eventSource = eventSource
        eventSource.start()
        return eventSubject!!
    }

    override fun stop() {
        CrashLog.debug("EventSourceManager", "stop")
        try {
            // If close() throws, the failure is only logged and the assignment is skipped, so
            // eventSource stays set.
            eventSource?.close()
            eventSource = null
        } catch (exception: Exception) {
            CrashLog.debugSentry("EventSourceManager", LogBuilder.start("stop: ex=").append(exception.message).toString())
        }
        // Runs even when close failed, ending the stream for current subscribers.
        eventSubject?.onComplete()
        eventSubject = null
    }

    inner class EventListener : EventHandler {

        // Comment received
        override fun onComment(comment: String) {
            eventSubject?.onNext(SseData("COMMENT_DATA_TYPE", comment))
        }

        // Message received
        override fun onMessage(event: String, messageEvent: MessageEvent) {
            CrashLog.debug("EventSourceManager", "onMessage: SSE received: $event")
            // The byte count is data length plus event-name length plus 40, counted in chars: a
            // 100-char payload named "update" records 146.
            tracer.recordTraffic(sourceId, (messageEvent.data.length + event.length + 40).toLong(), true, "sse")
            eventSubject?.onNext(SseData(event, messageEvent.data))
        }

        // Connection opened
        override fun onOpen() {
            // Open and close are sent in-band as "connect" and "disconnect" with empty data rather
            // than as completion, so a dropped connection does not end the stream.
            eventSubject?.onNext(SseData("connect", ""))
        }

        // Connection closed
        override fun onClosed() {
            eventSubject?.onNext(SseData("disconnect", ""))
        }

        override fun onError(throwable: Throwable) {
            CrashLog.debugSentry("EventSourceManager", "onError: ${throwable.message}")
            // Only forward the error while the subject still has subscribers
            val subject = eventSubject
            if (subject != null && subject.hasObservers()) {
                eventSubject?.onError(throwable)
            }
        }
    }

    /** The event source's log, in CrashLog under the "EventSource" tag. */
    class EventSourceLogger : Logger {

        override fun debug(format: String?, param: Any?) {
            // Turns the library's "{}" placeholders into "%s" for String.format, so "Reading {}"
            // with "x" logs "Reading x".
            CrashLog.debug("EventSource", String.format(format!!.replace("{}", "%s"), param))
        }

        override fun debug(format: String?, param1: Any?, param2: Any?) {
            CrashLog.debug("EventSource", String.format(format!!.replace("{}", "%s"), param1, param2))
        }

        // okhttp-eventsource 2.7.1 passes a debug line on to info, warn and error as null after debug: nothing to log then.
        override fun info(message: String?) {
            CrashLog.info("EventSource", message ?: return)
        }

        override fun warn(message: String?) {
            CrashLog.warning("EventSource", message ?: return)
        }

        override fun error(message: String?) {
            CrashLog.warning("EventSource", message ?: return)
        }
    }

    init {
        try {
            uri = URI(sseUrl.replace(" ", ""))
        } catch (ex: URISyntaxException) {
            throw InvalidUriException(ex)
        }
    }
}
