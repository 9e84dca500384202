/*
 * Tick subscription error callback; hands the Throwable to SilentCrashHandler, and the interval
 * then ends.
 */
package com.norvivex.flex.features.fdx_call.domain.sip

import app.log.SilentCrashHandler

internal object SessionStartedTickError : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        SilentCrashHandler(e)
    }
}
