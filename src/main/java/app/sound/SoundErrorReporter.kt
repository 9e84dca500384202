/*
 * Passes each Throwable it receives to SilentCrashHandler, returning Unit.
 */
package app.sound

import app.log.SilentCrashHandler

internal object SoundErrorReporter : Function1<Throwable, Unit> {
    override operator fun invoke(p1: Throwable) {
        SilentCrashHandler.lastThrowable
        SilentCrashHandler(p1)
    }
}
