package log

/** The silent error report under the name some callers use. */
typealias CrashSilentHandler = app.log.SilentCrashHandler
