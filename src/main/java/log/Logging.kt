// The logging names of the settings, permission and drawer screens, handed on to AppLogger.
package log

import app.log.AppLogger

typealias Logger = AppLogger

/** Logging with an explicit tag. */
object TagLog {
    @JvmStatic fun trace(tag: String, message: String) = AppLogger.logVerbose(tag) { message }
    @JvmStatic fun debug(tag: String, message: String) = AppLogger.logDebug(tag) { message }
    @JvmStatic fun log(tag: String, message: String) = AppLogger.logVerbose(tag) { message }
    @JvmStatic fun info(tag: String, message: String) = AppLogger.logInfo(tag) { message }
    @JvmStatic fun error(tag: String, message: String) = AppLogger.logError(tag) { message }
}

fun logV(message: () -> Any?) = AppLogger.verbose(message)

fun logE(message: () -> Any?) = AppLogger.error(message)

fun verbose(message: () -> Any?) = AppLogger.verbose(message)

fun debug(message: () -> Any?) = AppLogger.debug(message)

fun warning(message: () -> Any?) = AppLogger.warning(message)
