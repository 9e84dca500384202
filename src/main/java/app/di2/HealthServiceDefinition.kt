/*
 * Returns the IndoorPositionSource held by AppProvider.getComponent instead of resolving it from
 * the Koin scope; scope and parameters go unused.
 */
package app.di2

import app.connection2.AppProvider
import app.location.IndoorPositionSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object HealthServiceDefinition : Function2<Scope, ParametersHolder, IndoorPositionSource> {
    override fun invoke(scope: Scope, params: ParametersHolder) =
        AppProvider.getComponent(IndoorPositionSource::class.java)
}
