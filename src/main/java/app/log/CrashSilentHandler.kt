package app.log

/** The silent error report under the name most callers use. */
typealias CrashSilentHandler = SilentCrashHandler
