package app.core

import io.reactivex.Observable
import java.util.concurrent.TimeUnit

/**
 * Produces a one-shot delay for retry-after-error logic.
 *
 * @property delaySeconds The number of seconds to delay before emitting.
 */
class RetryAfterErrorDelay(private val delaySeconds: Long) : (Throwable) -> Observable<Long> {

    /**
     * Returns an observable that emits after the configured delay.
     *
     * @param it The triggering throwable, unused.
     * @return An observable that emits after [delaySeconds] seconds.
     */
    override operator fun invoke(it: Throwable): Observable<Long> {
        // Every error gets the same fixed delay. The throwable is not inspected, and each call
        // creates its own timer.
        return Observable.timer(delaySeconds, TimeUnit.SECONDS)
    }
}
