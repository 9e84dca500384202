/*
 * Builds a new TrafficStatsRecorder on each call from the hub's context and a TrafficStorage over
 * that context.
 */
package app.connection2

import app.core.TrafficStatsRecorder
import async.TrafficStorage

class NetworkMonitorFactory(val appComponent: ServiceHub) : () -> TrafficStatsRecorder {
    override fun invoke(): TrafficStatsRecorder {
        val context = appComponent.context
        return TrafficStatsRecorder(context, TrafficStorage(context))
    }
}
