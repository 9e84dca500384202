/*
 * Constructs a ConsumedBeaconUseCase for Koin from one dependency that the scope resolves by type.
 */
package app.di2

import app.beacon.usecase.ConsumedBeaconUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ContextServiceFactory2 : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        return ConsumedBeaconUseCase(p1.get())
    }
}
