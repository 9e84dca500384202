/*
 * Forwards any subscription error to SilentCrashHandler and returns nothing.
 */
package app.listing

import app.log.SilentCrashHandler

internal object SubscribeErrorHandler : Function1<Throwable, Unit> {

    override fun invoke(error: Throwable) {
        SilentCrashHandler(error)
    }
}
