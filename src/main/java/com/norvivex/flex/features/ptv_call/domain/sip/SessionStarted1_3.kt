package com.norvivex.flex.features.ptv_call.domain.sip

import app.log.SilentCrashHandler

/**
 * Error handler for the timeout poll started in SessionStarted1.
 */
object SessionStarted1_3 : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        // The error is wrapped and dropped, the timer does not rethrow it
        SilentCrashHandler(throwable)
    }
}
