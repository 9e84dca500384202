package app.core

import io.reactivex.Observable
import java.util.concurrent.TimeUnit

/**
 * Produces the delay that follows an error in [RetryWithDelay].
 *
 * @property delaySeconds The number of seconds to wait before retrying.
 */
class RetryAfterError(private val delaySeconds: Long) : (Throwable) -> Observable<Long> {

    /**
     * Returns an observable that emits after the configured delay.
     *
     * @param it The triggering throwable, unused.
     * @return An observable that emits after [delaySeconds] seconds.
     */
    override operator fun invoke(it: Throwable): Observable<Long> {
        // The throwable is ignored, so every error gets the same fixed delay whatever its type.
        return Observable.timer(delaySeconds, TimeUnit.SECONDS)
    }
}
