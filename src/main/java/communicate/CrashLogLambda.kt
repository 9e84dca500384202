/*
 * Passes any thrown error on to CrashSilentHandler and returns nothing.
 */
package communicate

import log.CrashSilentHandler

private object CrashLogLambda : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        CrashSilentHandler(error)
    }
}
