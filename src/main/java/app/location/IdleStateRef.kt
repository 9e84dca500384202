/*
 * Boolean callback that always disposes the current idle timer and, when the value is true, starts
 * a repeating timer every LocationConstants.time milliseconds.
 */
package app.location

import io.reactivex.Observable
import java.util.concurrent.TimeUnit

internal class IdleStateRef(val x: LocationConstants)
    : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        x.idleTimer?.dispose()
        if(it)
            x.idleTimer = Observable.interval(x.time, TimeUnit.MILLISECONDS)
                    .subscribe(StaleLocationRepost(x), ErrorConsumer)
    }
}
