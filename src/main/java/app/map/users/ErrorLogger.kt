/*
 * Passes each Throwable it receives straight to SilentCrashHandler.
 */
package app.map.users

import app.log.SilentCrashHandler

object ErrorLogger : (Throwable) -> Unit {

    override fun invoke(ex: Throwable) {
        SilentCrashHandler(ex)
    }
}
