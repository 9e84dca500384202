package core

import app.core.StackTracePreservingSource

/** The SSE repository's Rx debugging helpers. */
object RxDebug {
    /** Logs the stream's events under [tag] and keeps the subscriber's stack trace on errors. */
    @Suppress("FunctionName")
    fun <T> StackTracePreservingSource(tag: String, message: String): StackTracePreservingSource.LoggingChain<T> =
        StackTracePreservingSource.LoggingChain(tag, message)
}
