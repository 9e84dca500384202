// Sentry's app-start metrics under short names, handed on to Sentry 7.14: AppStartTimes = AppStartMetrics
// (b() = getInstance(), d = the Application.onCreate time span, c(app) = onApplicationPostCreate).
package io.sentry.android.core.performance

import android.app.Application

class AppStartTimes private constructor(private val metrics: AppStartMetrics) {
    val d: Span get() = Span(metrics.applicationOnCreateTimeSpan)

    /** TimeSpan: g() = hasNotStarted(), x(ms) = setStartedAt(ms). */
    class Span(private val span: TimeSpan) {
        fun g(): Boolean = span.hasNotStarted()
        fun x(uptimeMillis: Long) = span.setStartedAt(uptimeMillis)
    }

    companion object {
        @JvmStatic fun b() = AppStartTimes(AppStartMetrics.getInstance())
        @JvmStatic fun c(application: Application) = AppStartMetrics.onApplicationPostCreate(application)
    }
}
