// Sentry Android entry points with the short members the files call, handed on to Sentry 7.14.
package io.sentry.android.core

import io.sentry.ILogger
import io.sentry.Sentry
import io.sentry.SentryLevel

/** SentryAndroid */
object SentryAndroidInit {
    @JvmStatic fun c(context: android.content.Context, logger: ILogger, configuration: Sentry.OptionsConfiguration<SentryAndroidOptions>) =
        SentryAndroid.init(context, logger, configuration)
}

/** SentryLogcatAdapter: logcat calls that also leave a Sentry breadcrumb. */
object SentryLogcat {
    @JvmStatic fun b(tag: String?, message: String?): Int = SentryLogcatAdapter.d(tag, message)
    @JvmStatic fun c(tag: String?, message: String?, throwable: Throwable?): Int = SentryLogcatAdapter.d(tag, message, throwable)
    @JvmStatic fun d(tag: String?, message: String?): Int = SentryLogcatAdapter.w(tag, message)
    @JvmStatic fun e(tag: String?, message: String?, throwable: Throwable?): Int = SentryLogcatAdapter.e(tag, message, throwable)
    @JvmStatic fun f(tag: String?, throwable: Throwable?): Int = SentryLogcatAdapter.wtf(tag, throwable)

    /** Adds the breadcrumb alone, as the adapter does before each logcat call. */
    @JvmStatic fun a(tag: String?, level: SentryLevel, message: String?, throwable: Throwable?) {
        val crumb = io.sentry.Breadcrumb()
        crumb.category = "Logcat"
        crumb.message = message ?: throwable?.toString()
        crumb.level = level
        if (tag != null) crumb.setData("tag", tag)
        Sentry.addBreadcrumb(crumb)
    }
}

/** ContextUtils: i() = isForegroundImportance(). */
object ProcessImportance {
    @JvmStatic fun i(): Boolean = ContextUtils.isForegroundImportance()
}

/** Whether the error reporter has been started (options set, client bound). */
object SentryAndroidState {
    @JvmStatic val value: Boolean get() = Sentry.isEnabled()
}
