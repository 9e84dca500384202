/*
 * Passes any Throwable it is invoked with to SilentCrashHandler, serving as a subscribe error
 * callback.
 */
package app.beacon2

import app.log.SilentCrashHandler

class ScanErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        SilentCrashHandler(throwable)
    }
}
