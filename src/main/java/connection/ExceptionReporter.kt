/*
 * Hands each throwable it is invoked with to a new SilentCrashHandler.
 */
package connection

import app.log.SilentCrashHandler

object ExceptionReporter : (Throwable) -> Unit by {
    SilentCrashHandler(it)
}
