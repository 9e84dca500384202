/*
 * Action that removes the given ping listener from the connection quality feature, and does so
 * only when that feature is enabled.
 */
package app.connectivity

import feature.connectionquality.PingSource
import io.reactivex.functions.Action

internal class StopPingRunnable(
    private val owner: DeviceDetailsReporter,
    private val tracker: PingSource
) : Action {
    override fun run() {
        owner.pingStore.whenEnabled { feature ->
            feature.deactivate(tracker)
        }
    }
}
