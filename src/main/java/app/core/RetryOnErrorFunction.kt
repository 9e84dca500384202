package app.core

import java.util.concurrent.TimeUnit

internal class RetryOnErrorFunction(private val policy: RetryWithDelay2) : (Throwable) -> mp.l_2<Long> {
    override fun invoke(throwable: Throwable): mp.l_2<Long> {
        policy.attemptCount++
        return if (policy.attemptCount < policy.maxAttempts) {
            mp.l_2.timer(policy.delayMillis, TimeUnit.MILLISECONDS, policy.scheduler)
        } else {
            mp.l_2.error(throwable)
        }
    }
}
