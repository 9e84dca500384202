/*
 * Passes any throwable from the receiver to SilentCrashHandler and does not rethrow it.
 */
package com.norvivex.flex.service.bluetooth

import app.log.SilentCrashHandler

object ReceiverErrorHandler : (Throwable) -> Unit {
    override fun invoke(ex: Throwable) {
        SilentCrashHandler(ex)
    }
}
