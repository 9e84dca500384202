package app.core

import java.util.concurrent.TimeUnit
import kq.RxJavaSchedulers
import io.reactivex.Maybe
import io.reactivex.Observable
import mp.RxTransformer
import io.reactivex.Single

/**
 * Wraps reactive sources with the application's standard 10-second stages
 * and builds a delayed retry function.
 */
object TimeoutOperators {

    /**
     * Wraps [h] together with a 10-second timer stage on the [RxJavaSchedulers.b] scheduler.
     *
     * @param h Source observable.
     * @return The wrapped source.
     */
    fun <T> withTimeout(h: Maybe<T>): Maybe<T> {
        // Math.max only keeps the value non-negative. With this constant it is always 10.
        return h.timeout(Math.max(0L, 10L), TimeUnit.SECONDS, RxJavaSchedulers.b)
    }

    /**
     * Applies the 10-second variant of [u] on the [RxJavaSchedulers.b] scheduler, with a source failing
     * with [java.util.NoSuchElementException] as fallback.
     *
     * @param u Source single observable.
     * @return The wrapped single.
     */
    fun <T> withSingleTimeout(u: Single<T>): Single<T> {
        // The NoSuchElementException is created once per call and shared by every subscription of
        // the returned single.
        return u.timeout(10L, TimeUnit.SECONDS, RxJavaSchedulers.b, Single.error(NoSuchElementException()))
    }

    /**
     * Creates a retry-with-delay function combining a transformer stage and a fixed delay.
     *
     * Transformed stages:
     * 1. Uses [transformer] on the upstream source of errors.
     * 2. Delays each retry by [delaySeconds] via [RetryAfterErrorDelay].
     *
     * @param delaySeconds Duration in seconds to wait before retrying.
     * @param transformer Composed pipeline stage applied to the errors.
     * @return A function producing the delayed retry signals.
     */
    fun delayedRetryWith(
        delaySeconds: Long,
        transformer: RxTransformer<Throwable, Throwable>
    ): (Observable<Throwable>) -> Observable<Long> {
        // The transformer runs before any delay and may drop errors. Each remaining error gets its
        // own timer, and flatMap lets delays overlap, with no count limit here.
        return { it ->
            it.compose(transformer).flatMap { throwable ->
                RetryAfterErrorDelay(delaySeconds).invoke(throwable)
            }
        }
    }
}
