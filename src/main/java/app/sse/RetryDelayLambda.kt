/*
 * Maps any error to one tick three seconds later and ignores the error.
 */
package app.sse

import io.reactivex.Observable
import java.util.concurrent.TimeUnit

object RetryDelayLambda : (Throwable) -> Observable<Long> {
  override fun invoke(it: Throwable): Observable<Long> = Observable.timer(3, TimeUnit.SECONDS)
}
