/*
 * Has the shape of a retryWhen handler, passing each error through RetryOnErrorFunction.
 */
package app.core

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.functions.Function

class RetryWithDelay2(
    val delayMillis: Long,
    val scheduler: Scheduler
) : Function<Observable<Throwable>, Observable<Long>> {
    /**
     * Never reset: errors one and two retry, and the third fails, counted across all uses of this
     * instance.
     */
    var attemptCount = 0
    val maxAttempts = 3

    override fun apply(attempts: Observable<Throwable>): Observable<Long> {
        val handler: (Throwable) -> Observable<Long> = RetryOnErrorFunction(this)
        return attempts.flatMap(handler)
    }
}
