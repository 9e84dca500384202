package connection2

import app.log.SilentCrashHandler

/** A failed gateway request after a reconnect is reported; LWP stays as it is. */
object ReconnectErrorHandler : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        SilentCrashHandler(error)
    }
}
