/*
 * Passes each Throwable it is given to the silent crash handler.
 */
package app.waypoint

import log.CrashSilentHandler

@SuppressWarnings("ALL")
internal object
ErrorReportHandler : Function1<Throwable, Unit> {

    override fun invoke(e: Throwable) {
        CrashSilentHandler(e)
    }
}
