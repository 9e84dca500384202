/*
 * Hands every throwable it receives to SilentCrashHandler and returns Unit.
 */
package app.channelfilter

import app.log.SilentCrashHandler

object ErrorLogLambda : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        SilentCrashHandler(it)
    }
}
