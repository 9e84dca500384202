/*
 * Releases the callOptions of whichever CallManager2 instance it is given.
 */
package app.emergency2

import app.bridevel.CallManager2

object DisposeConsumer : (CallManager2) -> Unit {
    override fun invoke(callManager: CallManager2) = callManager.callOptions.release()
}
