/*
 * Casts its argument to Throwable, failing on anything else, and constructs a SilentCrashHandler
 * with it.
 */
package app.beacon3

import app.log.SilentCrashHandler

object IgnoreErrorConsumer : (Any?) -> Unit {
    override fun invoke(value: Any?) { (value as Throwable).let { throwable ->
        SilentCrashHandler(throwable)
    }
    }
}
