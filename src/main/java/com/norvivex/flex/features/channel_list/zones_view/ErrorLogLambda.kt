/*
 * Passes each Throwable to SilentCrashHandler; ZonesDialog uses the shared instance as its zone
 * stream's error handler.
 */
package com.norvivex.flex.features.channel_list.zones_view

import app.log.SilentCrashHandler

internal class ErrorLogLambda : Function1<Throwable, Unit> {
    override fun invoke(p0: Throwable) {
        SilentCrashHandler(p0)
    }

    internal companion object {
        val instance: Function1<Throwable, Unit> = ErrorLogLambda()
    }
}
