package app.events

import app.log.CrashLog
import app.security.TlsUtils
import com.norvivex.connectiongateway.retrofit.sse.dto.SseData
import java.net.URI
import java.net.URISyntaxException
import java.util.concurrent.TimeUnit
import app.core.TrafficInterceptor
import app.core.TrafficRecorder
import okhttp3.ConnectionPool
import okhttp3.Headers
import to.InvalidUriException
import unnamed.LogBuilder

class SseEventSourceManager(sseUrl: String, private val tracer: TrafficRecorder) : SseSource {
    private var eventSource: n4.g_2? = null
    private var eventSubject: lq.b_2<SseData>? = null
    private val listener = EventListener()
    /**
     * The same sourceId goes to the interceptor and to tracer.record, so both count traffic
     * against one source.
     */
    private val sourceId = 9
    private val uri: URI

    override fun start() {
        CrashLog.debug("EventSourceManager", "restart")
        val e = this.eventSource
        // With no source from subscribe, a restart errors the current subject, if any, instead of
        // building a new source.
        when {
            e != null -> when {
                // An OPEN source is swapped to CLOSED atomically before e.b(OPEN). Otherwise only
                // RAW or CONNECTING lead to e.i(), and any other state is left as it is.
                e.s.compareAndSet(n4.j_2.OPEN, n4.j_2.CLOSED) -> e.b(n4.j_2.OPEN)
                else -> {
                    val state = e.s.get()
                    if (state == n4.j_2.RAW || state == n4.j_2.CONNECTING) e.i()
                }
            }
            else -> eventSubject?.onError(RuntimeException("Event source is null!"))
        }
    }

    override fun subscribe(token: String): mp.l_2<SseData> {
        CrashLog.debug("EventSourceManager", "start")
        // stop closes any previous source and completes its subject, so each subscribe begins with
        // a fresh source and subject.
        stop()
        eventSubject = lq.b_2()
        val headers = Headers.Builder()
                .add("authorization", token)
                .add("cache-control", "no-cache")
                .build()
        // Zero connect, read and write timeouts disable those limits, so a quiet stream is not cut
        // by a timeout. The pool keeps at most one idle connection, for one second.
        val okHttpClient = TlsUtils.createClientBuilder(uri.host, true)
                .connectionPool(ConnectionPool(1, 1, TimeUnit.SECONDS))
                .connectTimeout(0, TimeUnit.MILLISECONDS)
                .readTimeout(0, TimeUnit.MILLISECONDS)
                .writeTimeout(0, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(TrafficInterceptor(sourceId, tracer))
                .build()
        val builder = n4.g_2.b_2(listener, uri)
        builder.j = okHttpClient.newBuilder()
        builder.h = headers
        builder.k = EventSourceLogger()
        val eventSource = n4.g_2(builder)
        this.eventSource = eventSource
        eventSource.i()
        return eventSubject!!
    }

    override fun stop() {
        CrashLog.debug("EventSourceManager", "stop")
        try {
            // If close throws, eventSource keeps its old value and the error is only logged. The
            // subject is still completed below.
            eventSource?.close()
            eventSource = null
        } catch (exception: Exception) {
            CrashLog.debugSentry("EventSourceManager", LogBuilder.start("stop: ex=").append(exception.message).toString())
        }
        eventSubject?.onComplete()
        eventSubject = null
    }

    inner class EventListener : n4.d_2 {

        // Comment received
        override fun a(comment: String) {
            // Comments reach subscribers as data under the COMMENT_DATA_TYPE event name.
            eventSubject?.onNext(SseData("COMMENT_DATA_TYPE", comment))
        }

        // Message received
        override fun b(event: String, messageEvent: n4.h_2) {
            CrashLog.debug("EventSourceManager", "onMessage: SSE received: $event")
            // The size is estimated as data length plus event name length plus 40. For example,
            // 100 characters of data with a 10-character event records 150.
            tracer.record(sourceId, messageEvent.a.length + event.length + 40, true, "sse")
            eventSubject?.onNext(SseData(event, messageEvent))
        }

        // Connection opened
        override fun c() {
            // Connect and disconnect arrive as ordinary events with empty data, not as completion
            // or error.
            eventSubject?.onNext(SseData("connect", ""))
        }

        // Connection closed
        override fun d() {
            eventSubject?.onNext(SseData("disconnect", ""))
        }

        override fun onError(throwable: Throwable) {
            CrashLog.debugSentry("EventSourceManager", "onError: ${throwable.message}")
            // Only forward the error while the subject still has subscribers
            val subject = eventSubject
            // With no subscribers, the error is only logged, and the subject is not terminated.
            if (subject != null && subject.a.get().isNotEmpty()) {
                eventSubject?.onError(throwable)
            }
        }
    }

    class EventSourceLogger : n4.g_2.d_2 {

        override fun a(message: String?) {
            CrashLog.debug("EventSource", message!!)
        }

        override fun b(message: String?, error: Throwable?) {
            CrashLog.debug("EventSource", LogBuilder.start(message).append(LogBuilder.start(", error: ").append(error!!.message).toString()).toString())
        }

        override fun c(message: String?) {
            CrashLog.info("EventSource", message!!)
        }

        override fun d(message: String?) {
            CrashLog.warning("EventSource", message!!)
        }

        override fun e(error: Throwable?) {
            CrashLog.warning("EventSource", LogBuilder.start("Exception when closing bufferedSource").append(LogBuilder.start(", error: ").append(error!!.message).toString()).toString())
        }
    }

    init {
        try {
            // Spaces are removed before parsing. A URISyntaxException is rethrown as
            // InvalidUriException, so a malformed URL fails construction.
            uri = URI(sseUrl.replace(" ", ""))
        } catch (ex: URISyntaxException) {
            throw InvalidUriException(ex)
        }
    }
}
