package app.util

import io.reactivex.Observable
import io.reactivex.Scheduler
import rx.retryWithDelay

/** Resubscribing after errors, in the static form the login's version check calls. */
object RetryUtil {
    /** Resubscribes at most [maxRetries] times, [delayMs] apart; the last error is passed on. */
    @Suppress("UNCHECKED_CAST")
    fun <T> retry(source: Observable<out T>, maxRetries: Int, delayMs: Long, scheduler: Scheduler): Observable<T> =
        (source as Observable<T>).retryWithDelay(maxRetries, delayMs, scheduler)
}
