/*
 * Returns a new CallStateMachine with no dependencies; the scope and params are ignored.
 */
package app.di2

import app.call6.CallStateMachine
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin `factory` definition for [CallStateMachine].
 */
internal object PtvCallHandlerProvider : Function2<Scope, ParametersHolder, CallStateMachine> {
    /**
     * A fresh instance is made on each invocation.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): CallStateMachine = CallStateMachine()
}
