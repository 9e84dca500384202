/*
 * A single shared function object that passes any Throwable it receives to SilentCrashHandler.
 */
package app.map8

import app.log.SilentCrashHandler

internal object ThrowableLogger: (Throwable)->Unit {
    override fun invoke(t: Throwable) {
        SilentCrashHandler(t)
    }
}
