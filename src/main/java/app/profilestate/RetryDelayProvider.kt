/*
 * Maps any error, ignoring what it is, to a single five-second timer.
 */
package app.profilestate

import io.reactivex.Observable
import java.util.concurrent.TimeUnit

val retryDelayProvider = { error: Throwable ->
    Observable.timer(5, TimeUnit.SECONDS)
}
