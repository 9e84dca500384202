/*
 * Shared Rx error callback that forwards each throwable to SilentCrashHandler.
 */
package feature.connectionquality

import app.log.SilentCrashHandler

class ThrowableReporter private constructor() : (Throwable) -> Unit {
    override fun invoke(ex: Throwable) {
        SilentCrashHandler(ex)
    }

    companion object {
        val INSTANCE: ThrowableReporter = ThrowableReporter()
    }
}
