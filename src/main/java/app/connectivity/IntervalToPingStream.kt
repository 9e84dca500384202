package app.connectivity

import app.log.AppLogger
import java.util.concurrent.TimeUnit

object IntervalToPingStream : (Long) -> mp.l_2<Long> {
    override fun invoke(interval: Long): mp.l_2<Long> {
        AppLogger.warning(StartSendingLogMessage(interval))
        // The initial delay of 0 means the first tick is not held back by interval.
        return mp.l_2.interval(0L, interval, TimeUnit.MILLISECONDS)
    }
}
