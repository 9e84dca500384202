package app.connection2

import call.CallManagerImpl

/**
 * Each invocation builds a new CallManagerImpl over the component.
 */
class CallFactory(val appComponent: ServiceHub) : Function0<Any?> {
    override fun invoke(): Any {
        return CallManagerImpl(appComponent)
    }
}
