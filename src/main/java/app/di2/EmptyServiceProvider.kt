/*
 * Returns a new EmptyFlowProvider built with no arguments on each call; neither scope nor params
 * is read.
 */
package app.di2

import app.chat8.EmptyFlowProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object EmptyServiceProvider : (Scope, ParametersHolder) -> Any {
    override fun invoke(scope: Scope, params: ParametersHolder): Any =
        EmptyFlowProvider()
}
