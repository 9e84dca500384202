package app.connection2

import app.core.TrafficStatsRecorder
import async.TrafficStorage

/**
 * Each call builds a new recorder with its own TrafficStorage.
 */
class NetworkMonitorFactory(val appComponent: ServiceHub) : Function0<Any?> {
    override fun invoke(): Any {
        val context = appComponent.context
        return TrafficStatsRecorder(context, TrafficStorage(context))
    }
}
