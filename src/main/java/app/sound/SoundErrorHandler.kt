/*
 * Forwards any Throwable it receives to SilentCrashHandler and returns Unit.
 */
package app.sound

import app.log.SilentCrashHandler

internal object SoundErrorHandler : Function1<Throwable, Unit> {
    override operator fun invoke(p1: Throwable) {
        SilentCrashHandler.lastThrowable
        SilentCrashHandler(p1)
    }
}
