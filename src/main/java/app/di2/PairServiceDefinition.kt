/*
 * Builds a BeaconRepositoryImpl from two scope-resolved dependencies, a BeaconRepository and a
 * BestBeaconSource, passed in that order; the parameters holder is not used.
 */
package app.di2

import app.beacon7.BeaconRepositoryImpl
import beacon3.BeaconRepository
import scanner.provider.BestBeaconSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PairServiceDefinition : Function2<Scope, ParametersHolder, BeaconRepositoryImpl> {
    override fun invoke(scope: Scope, params: ParametersHolder): BeaconRepositoryImpl {
        return BeaconRepositoryImpl(scope.get<BeaconRepository>(), scope.get<BestBeaconSource>())
    }
}
