/*
 * Casts its argument to Throwable and passes it to SilentCrashHandler; a null or non-Throwable
 * argument makes the cast throw.
 */
package app.status

import app.log.SilentCrashHandler

internal object ListErrorReporter : (Any?) -> Unit {
    override fun invoke(throwable: Any?) {
        @Suppress("UnsafeCallOnNullableType")
        SilentCrashHandler(throwable as Throwable)
    }
}
