/*
 * Releases the callOptions of the CallManager2 it is invoked with.
 */
package app.call7

import app.bridevel.CallManager2

public object ReleaseResourceLambda : Function1<CallManager2, Unit> {
    override fun invoke(it: CallManager2) {
        it.callOptions.release()
    }
}
