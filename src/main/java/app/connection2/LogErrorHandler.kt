/*
 * Hands every throwable it receives to SilentCrashHandler and returns Unit.
 */
package app.connection2

import app.log.SilentCrashHandler

private object LogErrorHandler : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        SilentCrashHandler(e)
    }
}
