/*
 * Forwards every Throwable given to it to SilentCrashHandler and returns Unit.
 */
package app.sound

import app.log.SilentCrashHandler

internal object SoundExceptionLogger : Function1<Throwable, Unit> {
    override operator fun invoke(p1: Throwable) {
        SilentCrashHandler.lastThrowable
        SilentCrashHandler(p1)
    }
}
