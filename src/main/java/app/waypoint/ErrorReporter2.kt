/*
 * Sends any Throwable it receives on to the silent crash handler.
 */
package app.waypoint

import log.CrashSilentHandler

@SuppressWarnings("ALL")
internal object
ErrorReporter2 : Function1<Throwable, Unit> {

    override fun invoke(e: Throwable) {
        CrashSilentHandler(e)
    }
}
