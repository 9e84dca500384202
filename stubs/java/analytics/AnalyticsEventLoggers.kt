// Stand-in for Firebase Crashlytics' analytics event plumbing (see j0/h_2.kt): an event logger
// (`a` logs one event), the one that logs with the Crashlytics origin on the analytics connector,
// the one that hands events on one at a time, and the receiver that keeps the breadcrumb handlers
// registered with it.
package analytics

import android.os.Bundle
import breadcrumbs.BreadcrumbHandler
import connector.AnalyticsConnector

fun interface AnalyticsEventLogger {
    fun a(params: Bundle)
}

class CrashlyticsOriginAnalyticsEventLogger(private val connector: AnalyticsConnector) : AnalyticsEventLogger {
    override fun a(params: Bundle) = connector.a("clx", params)
}

class BlockingAnalyticsEventLogger(private val logger: CrashlyticsOriginAnalyticsEventLogger) : AnalyticsEventLogger {
    override fun a(params: Bundle) = synchronized(this) { logger.a(params) }
}

class BreadcrumbAnalyticsEventReceiver {
    @JvmField val handlers = mutableListOf<BreadcrumbHandler>()

    fun registerBreadcrumbHandler(handler: BreadcrumbHandler) = synchronized(handlers) { handlers.add(handler) }
}
