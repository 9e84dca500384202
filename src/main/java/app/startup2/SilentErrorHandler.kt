/*
 * Wraps CrashSilentHandler as a singleton function that accepts any Throwable.
 */
package app.startup2

import app.log.CrashSilentHandler

internal object SilentErrorHandler : (Throwable) -> Unit {
    override fun invoke(th: Throwable) {
        CrashSilentHandler(th)
    }
}
