package app.core

import io.reactivex.Observable

/**
 * Turns a stream of errors into delayed retry signals, for at most [takeCount] errors
 * with a [delaySeconds] delay for each.
 *
 * @property takeCount The maximum number of retry attempts.
 * @property delaySeconds The delay in seconds between each retry.
 */
class RetryWithDelay(private val takeCount: Long, private val delaySeconds: Long) : (Observable<Throwable>) -> Observable<Long> {

    /**
     * Transforms the error observable into a delayed retry emission sequence.
     *
     * Takes up to [takeCount] errors from [it], maps each through [RetryAfterError]
     * which waits [delaySeconds], and flattens the result.
     *
     * @param it The source observable of errors to retry.
     * @return An observable that emits after each retry delay, completing after [takeCount] attempts.
     */
    override operator fun invoke(it: Observable<Throwable>): Observable<Long> {
        // Only the first takeCount errors get a retry signal. Example: takeCount 3 and
        // delaySeconds 2 give at most three signals, each 2 s after its error.
        return it.take(takeCount).flatMap(takeCount@{ t ->
            val r = RetryAfterError(delaySeconds)
            return@takeCount r.invoke(t)
        })
    }
}
