/*
 * Reports a locationPttDispose error to the crash log under the ShareLocationInteractor tag, with
 * PttDisposeErrorMessage supplying the text.
 */
package app.sharelocation

import app.log.CrashLog

object PttDisposeErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        CrashLog.debugSentry("ShareLocationInteractor", PttDisposeErrorMessage(error).invoke() as String)
    }
}
