/*
 * Passes every error on to SilentCrashHandler and returns nothing.
 */
package app.channelfilter

import app.log.SilentCrashHandler

object ErrorHandler : (Throwable) -> Unit {
    override fun invoke(it: Throwable) { SilentCrashHandler(it) }
}
