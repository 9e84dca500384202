package app.connectivity

import feature.connectionquality.PingSource

internal class StopPingRunnable(
    private val owner: DeviceDetailsReporter,
    private val tracker: PingSource
) : qp.a_2 {
    override fun run() {
        // Pass the same listener instance that PingStopHandler activates.
        owner.pingStore.whenEnabled { feature ->
            feature.deactivate(tracker)
        }
    }
}
