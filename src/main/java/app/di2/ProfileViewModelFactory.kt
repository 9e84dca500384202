/*
 * Builds a LocationViewModel for Koin. Its first argument comes from the scope, while its
 * IndoorPositionSource comes from AppProvider.getComponent.
 */
package app.di2

import app.connection2.AppProvider
import app.location.IndoorPositionSource
import location.LocationViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ProfileViewModelFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        return LocationViewModel(
            p1.get(),
            AppProvider.getComponent(IndoorPositionSource::class.java)
        )
    }
}
