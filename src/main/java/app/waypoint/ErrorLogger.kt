/*
 * Hands each Throwable it gets to the silent crash handler.
 */
package app.waypoint

import log.CrashSilentHandler

@SuppressWarnings("ALL")
internal object
ErrorLogger : Function1<Throwable, Unit> {

    override fun invoke(e: Throwable) {
        CrashSilentHandler(e)
    }
}
