package app.logging

/** Reports an unexpected error to crash reporting, under the name the position tracker uses. */
typealias CrashReport = app.log.SilentCrashHandler
