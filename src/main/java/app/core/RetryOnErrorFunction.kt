/*
 * Decides each retry for RetryWithDelay2: it raises the shared attemptCount and waits delayMillis
 * while the count is below maxAttempts; otherwise it re-emits the error.
 */
package app.core

import io.reactivex.Observable
import java.util.concurrent.TimeUnit

internal class RetryOnErrorFunction(private val policy: RetryWithDelay2) : (Throwable) -> Observable<Long> {
    override fun invoke(throwable: Throwable): Observable<Long> {
        policy.attemptCount++
        return if (policy.attemptCount < policy.maxAttempts) {
            Observable.timer(policy.delayMillis, TimeUnit.MILLISECONDS, policy.scheduler)
        } else {
            Observable.error(throwable)
        }
    }
}
