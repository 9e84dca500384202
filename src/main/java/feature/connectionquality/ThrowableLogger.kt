/*
 * Rx error callback that passes every throwable to SilentCrashHandler through one shared instance.
 */
package feature.connectionquality

import app.log.SilentCrashHandler

class ThrowableLogger private constructor() : (Throwable) -> Unit {
    override fun invoke(ex: Throwable) {
        SilentCrashHandler(ex)
    }

    companion object {
        val INSTANCE: ThrowableLogger = ThrowableLogger()
    }
}
