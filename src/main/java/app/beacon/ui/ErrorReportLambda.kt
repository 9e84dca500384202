package app.beacon.ui

import app.log.SilentCrashHandler

/**
 * Wraps each reported error in a [SilentCrashHandler].
 */
val ErrorReportLambda: (Throwable) -> Unit = { SilentCrashHandler(it) }
