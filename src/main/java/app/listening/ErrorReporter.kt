/*
 * Hands each throwable to a fresh SilentCrashHandler, keeping no reference to it.
 */
package app.listening

import app.log.SilentCrashHandler

object ErrorReporter : (Throwable) -> Unit {

    @Suppress("UNUSED_EXPRESSION")
    override fun invoke(throwable: Throwable) {
        SilentCrashHandler.lastThrowable
        SilentCrashHandler(throwable)
    }
}
