/*
 * Logs each latency sample, stores it as the reporter's last ping, then pushes it to the given
 * subject.
 */
package app.connectivity

import app.log.AppLogger
import feature.connectionquality.PingSource

internal class PingUpdateListener(
    private val owner: DeviceDetailsReporter,
    private val subject: lq.b_2<Long>
) : PingSource {
    override fun onLatencySample(ms: Long) {
        AppLogger.warning(SingleUsePingLogMessage(ms))
        owner.lastPing = ms
        subject.onNext(ms)
    }
}
