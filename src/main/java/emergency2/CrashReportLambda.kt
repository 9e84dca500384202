package emergency2

import log.CrashSilentHandler

/**
 * Error callback that reports the throwable silently instead of rethrowing it.
 */
private object CrashReportLambda : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        CrashSilentHandler(error)
    }
}
