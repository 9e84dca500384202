/*
 * Acts as a (Throwable) -> Unit callback that hands each throwable it receives to
 * SilentCrashHandler.
 */
package garrolin

import app.log.SilentCrashHandler

object ErrorReporter : (Throwable) -> Unit {

    override fun invoke(value: Throwable) {
        SilentCrashHandler(value)
    }
}
