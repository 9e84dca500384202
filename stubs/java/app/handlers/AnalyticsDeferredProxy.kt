// Stand-in for Firebase Crashlytics' AnalyticsDeferredProxy, which the shrinker moved into this
// package (see j0/h_2.kt): the breadcrumb handlers that registered before the analytics connector
// arrived (`c`), then the receiver that serves them (`b`), and the event logger (`a`), which drops
// events until the connector is there.
package app.handlers

import analytics.AnalyticsEventLogger
import analytics.BreadcrumbAnalyticsEventReceiver
import breadcrumbs.BreadcrumbHandler

class AnalyticsDeferredProxy {
    @JvmField var c: ArrayList<BreadcrumbHandler> = ArrayList()
    @JvmField var b: BreadcrumbAnalyticsEventReceiver? = null
    @JvmField var a: AnalyticsEventLogger = AnalyticsEventLogger { }
}
