/*
 * Ignores the given error and returns an Observable that emits one value after five seconds.
 */
package app.tour.map

import java.util.concurrent.TimeUnit
import io.reactivex.Observable

internal object RetryAfterDelayAlt : (Throwable) -> Observable<Long> {
    override fun invoke(it: Throwable) = Observable.timer(5L, TimeUnit.SECONDS)
}
