/*
 * Forwards each received Throwable to CrashSilentHandler, as an Rx error callback.
 */
package app.callrequest

import app.log.CrashSilentHandler

object CallRequestErrorLogger : (Throwable) -> Unit {
    override fun invoke(exception: Throwable) {
        CrashSilentHandler(exception)
    }

}
