/*
 * Ping listener that logs each latency sample and stores it as the reporter's last ping.
 */
package app.connectivity

import app.log.AppLogger
import feature.connectionquality.PingSource

internal class PingTrackerListener(
    private val owner: DeviceDetailsReporter
) : PingSource {
    override fun onLatencySample(ms: Long) {
        AppLogger.warning { "lastKnownPing=$ms" }
        owner.lastPing = ms
    }
}
