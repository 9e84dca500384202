package app.ptt

import app.log.SilentCrashHandler

/**
 * Passes errors of the delayed PTT stop to SilentCrashHandler.
 */
object PttErrorHandler : (Throwable) -> Unit {
    val instance: PttErrorHandler
        get() = this

    override fun invoke(t: Throwable) {
        SilentCrashHandler(t)
    }
}
