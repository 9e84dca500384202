/*
 * Hands a throwable from the connection-event subscription to SilentCrashHandler.
 */
package license

import app.log.SilentCrashHandler

object SubscriptionErrorHandler : Function1<Throwable, Unit> {
    override fun invoke(arg1: Throwable) {
        SilentCrashHandler(arg1)
    }
}
