/*
 * Passes each Throwable it receives to SilentCrashHandler and returns nothing.
 */
package app.ptt5

import app.log.SilentCrashHandler

object ErrorReporter : (Throwable) -> Unit {
    override fun invoke(packet: Throwable) {
        SilentCrashHandler(packet)
    }
}
