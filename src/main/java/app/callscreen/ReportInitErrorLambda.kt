package app.callscreen

import app.log.SilentCrashHandler

/**
 * Wraps the received error in a [SilentCrashHandler].
 */
internal object ReportInitErrorLambda : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        // Building the handler is the whole action; the error is not rethrown.
        SilentCrashHandler(error)
    }
}
