// Stand-in for Firebase Crashlytics' analytics event plumbing (see j0/h_2.kt): the logger of events
// with the Crashlytics origin on the analytics connector, the logger that hands them on one at a
// time, and the receiver that keeps the breadcrumb handlers registered with it.
package analytics

import breadcrumbs.BreadcrumbHandler
import connector.AnalyticsConnector

class CrashlyticsOriginAnalyticsEventLogger(@JvmField val connector: AnalyticsConnector)

class BlockingAnalyticsEventLogger(@JvmField val logger: CrashlyticsOriginAnalyticsEventLogger)

class BreadcrumbAnalyticsEventReceiver {
    @JvmField val handlers = mutableListOf<BreadcrumbHandler>()

    fun registerBreadcrumbHandler(handler: BreadcrumbHandler) = synchronized(handlers) { handlers.add(handler) }
}
