/*
 * Hands any received value to SilentCrashHandler; the value must be a Throwable, or the cast
 * throws.
 */
package connection

import app.log.SilentCrashHandler

object ExceptionLogHandler : (Any?) -> Unit {

    override fun invoke(exception: Any?) {
        SilentCrashHandler(exception as Throwable)
    }
}
