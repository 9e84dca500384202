/*
 * Routes tag-scoped debug, verbose and error messages to Logcat, and each call must first pass the
 * level gate in isLoggable.
 */
package app.intent.select

import android.util.Log
import io.sentry.android.core.SentryLogcatAdapter

object CrashlyticsLogger {

    private val TAG = "FirebaseCrashlytics"

    val chipsets = arrayOf("msm8909")

    fun debug(message: String) {
        if (isLoggable(Log.DEBUG)) {
            Log.d(TAG, message, null)
        }
    }

    fun verbose(message: String) {
        if (isLoggable(Log.VERBOSE)) {
            Log.v(TAG, message, null)
        }
    }

    fun error(
        message: String,
        throwable: Throwable
    ) {
        if (isLoggable(Log.WARN)) {
            SentryLogcatAdapter.e(TAG, message, throwable)
        }
    }

    fun isLoggable(
        level: Int
    ): Boolean {
        // INFO and above always pass; DEBUG (3) or VERBOSE (2) pass only when Logcat has enabled
        // that level for the tag.
        return level >= Log.INFO
            || Log.isLoggable(TAG, level)
    }
}
