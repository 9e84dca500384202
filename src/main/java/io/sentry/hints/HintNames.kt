// Sentry's Retryable hint (io.sentry.hints) as the files use it, handed on to Sentry 7.14.
package io.sentry.hints

/** A Retryable hint whose flag is set under the short name `c`. */
interface RetryableHint : Retryable {
    fun c(retry: Boolean) = setRetry(retry)
}

/** An Enqueable hint, marked enqueued under the short name `a`. */
interface EnqueableHint : Enqueable {
    fun a() = markEnqueued()
}

/** A DiskFlushNotification hint: `b` asks whether the event may flush, `d` marks it flushed. */
interface DiskFlushHint : DiskFlushNotification {
    fun b(eventId: io.sentry.protocol.SentryId?) = isFlushable(eventId)
    fun d() = markFlushed()
}
