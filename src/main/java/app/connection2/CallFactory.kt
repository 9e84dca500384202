/*
 * Supplies a new CallStateMachineImpl built on the given ServiceHub each time it is invoked.
 */
package app.connection2

import app.callstate.CallStateMachineImpl as CallManagerImpl

class CallFactory(val appComponent: ServiceHub) : () -> CallManagerImpl {
    override fun invoke(): CallManagerImpl {
        return CallManagerImpl(appComponent)
    }
}
