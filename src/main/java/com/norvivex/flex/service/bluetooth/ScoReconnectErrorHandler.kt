/*
 * Passes any throwable raised during an SCO reconnect to SilentCrashHandler and does not rethrow
 * it.
 */
package com.norvivex.flex.service.bluetooth

import app.log.SilentCrashHandler

object ScoReconnectErrorHandler : (Throwable) -> Unit {
    override fun invoke(ex: Throwable) {
        SilentCrashHandler(ex)
    }
}
