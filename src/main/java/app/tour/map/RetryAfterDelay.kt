package app.tour.map

import java.util.concurrent.TimeUnit
import mp.l_2

internal object RetryAfterDelay : (Throwable) -> l_2<Long> {
    /**
     * Every error waits the same five seconds; the throwable is ignored.
     */
    override fun invoke(it: Throwable) = l_2.timer(5L, TimeUnit.SECONDS)
}
