/*
 * Creates a CallDataCache with no dependencies; neither the scope nor the parameters are read.
 */
package app.di2

import shortcut.CallDataCache
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object EmptyServiceDefinition : Function2<Scope, ParametersHolder, CallDataCache> {
    override fun invoke(scope: Scope, params: ParametersHolder): CallDataCache {
        return CallDataCache()
    }
}
