package app.tour.map

import java.util.concurrent.TimeUnit
import mp.l_2

internal object RetryAfterDelayAlt : (Throwable) -> l_2<Long> {
    /**
     * A fixed five-second delay for any error, the same as RetryAfterDelay.
     */
    override fun invoke(it: Throwable) = l_2.timer(5L, TimeUnit.SECONDS)
}
