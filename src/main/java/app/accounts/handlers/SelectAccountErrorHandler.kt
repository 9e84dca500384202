/*
 * Passes errors from the account-switch chain in DispatchingClickListener to SilentCrashHandler.
 */
package app.accounts.handlers

import app.log.SilentCrashHandler

object AccountErrorHandler : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        SilentCrashHandler(error)
    }
}
