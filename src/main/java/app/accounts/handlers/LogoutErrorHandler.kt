/*
 * Passes errors from the logout watch to SilentCrashHandler.
 */
package app.accounts.handlers

import app.log.SilentCrashHandler

object LogoutErrorHandler : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        SilentCrashHandler(error)
    }
}
