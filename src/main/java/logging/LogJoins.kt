package logging

import app.log.AppLogger
import app.log.SilentCrashHandler

// The app's logger under the names this package's callers import.

/** The app's logger in the two forms its callers use: a lazy message, or a tag and a text. */
object AppLog {
    fun info(message: () -> Any?) = AppLogger.info(message)

    fun debug(tag: String, message: String?) = app.log.CrashLog.debug(tag, message)

    fun debug(message: () -> Any?) = AppLogger.debug(message)
}

typealias TaggedLog = app.log.CrashLog

fun verbose(message: () -> String) = AppLogger.verbose(message)

fun debug(message: () -> String) = AppLogger.debug(message)

fun logDebugFromCall(message: () -> String) = AppLogger.debug(message)

/** An error of a call's stream: reported, not thrown. */
fun logErrorFromCall(throwable: Throwable) {
    AppLogger.error { "call failed: $throwable" }
    SilentCrashHandler(throwable)
}
