/*
 * Handles an active-state failure in a fixed order: it restarts the owner, pushes status 7 to its
 * status stream, logs the error at verbose level and then hands the error to the silent crash
 * handler.
 */
package app.lwp.handlers

import app.log.AppLogger
import app.log.SilentCrashHandler

internal class ErrorHandler(private val owner: EmergencyController) :
    Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        owner.onRestart()
        owner.statusInner.onNext(7)
        AppLogger.verbose(ActiveStateFailureLog(error))
        SilentCrashHandler(error)
    }
}
