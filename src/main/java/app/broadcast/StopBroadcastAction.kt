/*
 * Callable that stops the broadcast of the CallEventListener it receives.
 */
package app.broadcast

import app.signaling.logs.CallEventListener

internal object StopBroadcastAction : Function1<CallEventListener, Unit> {
    override fun invoke(p: CallEventListener) = p.broadcast().stop()
}
