/*
 * Creates a new CallDataStore on each call; the scope and parameters go unused because it takes no
 * dependencies.
 */
package app.di2

import mappers.CallDataStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CallDataStoreDefinition : Function2<Scope, ParametersHolder, CallDataStore> {
    override fun invoke(scope: Scope, params: ParametersHolder): CallDataStore {
        return CallDataStore()
    }
}
