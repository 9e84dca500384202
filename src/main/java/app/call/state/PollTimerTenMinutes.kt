/*
 * Ignores its argument; emits 0 at once, then a count every ten minutes.
 */
package app.call.state

import java.util.concurrent.TimeUnit
import io.reactivex.Observable

object PollTimerTenMinutes : (Int) -> Observable<Long> {
	override fun invoke(it: Int) = Observable.interval(0, 10, TimeUnit.MINUTES)
}
