/*
 * Error callback that hands every throwable to SilentCrashHandler and returns normally.
 */
package app.taskmanager2

import app.log.SilentCrashHandler

internal object ErrorIgnorer: (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        SilentCrashHandler(e)
    }
}
