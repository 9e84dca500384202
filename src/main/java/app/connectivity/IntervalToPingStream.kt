/*
 * Logs the chosen period, then emits 0, 1, 2… starting at once; with 10000 ms, ticks come at 0 s,
 * 10 s, 20 s.
 */
package app.connectivity

import app.log.AppLogger
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

object IntervalToPingStream : (Long) -> Observable<Long> {
    override fun invoke(interval: Long): Observable<Long> {
        AppLogger.warning(StartSendingLogMessage(interval))
        return Observable.interval(0L, interval, TimeUnit.MILLISECONDS)
    }
}
