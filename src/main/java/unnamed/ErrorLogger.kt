/*
 * Casts the received value to Throwable and hands it to SilentCrashHandler; any other value makes
 * the cast throw.
 */
package unnamed

import app.log.SilentCrashHandler

object ErrorLogger: (Any?) -> Unit {
    override fun invoke(it: Any?) {
        SilentCrashHandler(it as Throwable)
    }
}
