/*
 * Turns each error into a retry signal after five seconds, with no limit on attempts.
 */
package app.profilestate

import io.reactivex.Observable

val retryOnErrorFunction = { errors: Observable<Throwable> ->
    errors.flatMap(retryDelayProvider)
}
