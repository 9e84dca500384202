/*
 * Delays each upstream error by three seconds, so retryWhen resubscribes after every failure.
 */
package app.sse

import io.reactivex.Observable

object RetryWhenLambda : (Observable<Throwable>) -> Any {
  override fun invoke(it: Observable<Throwable>) = it.flatMap(RetryDelayLambda)
}
