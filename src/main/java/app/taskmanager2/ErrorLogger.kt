/*
 * Passes each throwable it receives to a new SilentCrashHandler and returns nothing.
 */
package app.taskmanager2

import app.log.SilentCrashHandler

internal object ErrorLogger : Function1<Throwable, Unit> {

    override fun invoke(t: Throwable) {
        SilentCrashHandler.Companion
        SilentCrashHandler(t)
    }
}
