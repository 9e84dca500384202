package app.callscreen

import app.log.SilentCrashHandler

/**
 * Wraps the received error in a [SilentCrashHandler].
 */
internal object ReportUpdateErrorLambda : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        // Building the handler is the whole action; the error is not rethrown.
        SilentCrashHandler(throwable)
    }
}
