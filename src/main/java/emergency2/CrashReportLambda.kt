/*
 * Passes any thrown error on to CrashSilentHandler and returns nothing.
 */
package emergency2

import log.CrashSilentHandler

object CrashReportLambda : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        CrashSilentHandler(error)
    }
}
