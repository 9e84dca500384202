/*
 * Looks up the component registered for the call service contract and returns it as the manager
 * implementation.
 */
package app.calldialog

import app.connection2.AppProvider
import app.ptt.PttManagerImpl
import app.ptt.CallServiceContract

/**
 * Looks up the call service component.
 */
internal object ResolveCallServiceLambda : () -> PttManagerImpl {

    override fun invoke(): PttManagerImpl {
        // The cast throws if the registered component is not a PttManagerImpl.
        return AppProvider.getComponent(CallServiceContract::class.java) as PttManagerImpl
    }
}
