package rx

import io.reactivex.Observable
import io.reactivex.Scheduler
import java.util.concurrent.TimeUnit

/**
 * Resubscribes after an error, waiting delayMs each time, at most maxRetries times; the error
 * after the last retry is passed on.
 */
fun <T> Observable<T>.retryWithDelay(maxRetries: Int, delayMs: Long, scheduler: Scheduler): Observable<T> =
    retryWhen { errors ->
        errors.zipWith(Observable.range(1, maxRetries + 1)) { error: Throwable, attempt: Int ->
            if (attempt > maxRetries) throw error
            attempt
        }.flatMap { Observable.timer(delayMs, TimeUnit.MILLISECONDS, scheduler) }
    }
