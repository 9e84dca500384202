/*
 * Hands each received Throwable to SilentCrashHandler and returns Unit.
 */
package app.sound

import app.log.SilentCrashHandler

internal object SoundErrorLogger : Function1<Throwable, Unit> {
    override operator fun invoke(p1: Throwable) {
        SilentCrashHandler.lastThrowable
        SilentCrashHandler(p1)
    }
}
