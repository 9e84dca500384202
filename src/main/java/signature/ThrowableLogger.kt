/*
 * Hands every received Throwable to SilentCrashHandler's constructor.
 */
package signature

import app.log.SilentCrashHandler

object ThrowableLogger: (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        SilentCrashHandler(throwable)
    }
}
