/*
 * Turns each error in the stream into the five-second ErrorRetryDelay timer through flatMap.
 */
package app.emergency2

import mp.Observable

object RetryOnErrorTransformer : (Observable<Throwable>) -> Any {
    override fun invoke(errors: Observable<Throwable>): Any {
        return errors.flatMap { ErrorRetryDelay(it) }
    }
}
