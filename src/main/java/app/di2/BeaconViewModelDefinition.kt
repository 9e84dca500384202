package app.di2

import app.beacon.usecase.BeaconPlacementUseCases
import app.beacon9.BeaconViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory definition for [BeaconViewModel]: the placement use cases from the scope, and the
 * maintainer flag the placement screen passes as its parameter.
 */
internal object BeaconViewModelDefinition : (Scope, ParametersHolder) -> BeaconViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): BeaconViewModel =
        BeaconViewModel(scope.get<BeaconPlacementUseCases>(), params.get<Boolean>())
}
