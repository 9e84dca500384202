/*
 * Forwards every error it receives to SilentCrashHandler.
 */
package app.profilestate

import app.log.SilentCrashHandler

val ErrorLogger: (Throwable) -> Unit = {
    SilentCrashHandler(it)
}
