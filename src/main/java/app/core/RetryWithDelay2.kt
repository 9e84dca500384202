package app.core

import io.reactivex.Observable
import io.reactivex.Scheduler

class RetryWithDelay2(
    val delayMillis: Long,
    val scheduler: Scheduler
) : qp.o_2<Observable<Throwable>, Observable<Long>> {
    var attemptCount = 0
    val maxAttempts = 3

    override fun apply(attempts: Observable<Throwable>): Observable<Long> {
        val handler: (Throwable) -> Observable<Long> = RetryOnErrorFunction(this)
        return attempts.flatMap(handler)
    }
}
