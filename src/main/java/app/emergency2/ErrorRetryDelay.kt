/*
 * Maps every error, whatever its kind, to a five-second timer observable.
 */
package app.emergency2

import java.util.concurrent.TimeUnit
import mp.Observable

object ErrorRetryDelay : (Throwable) -> Observable<Long> {
    override fun invoke(error: Throwable): Observable<Long> {
        return Observable.timer(5, TimeUnit.SECONDS)
    }
}
