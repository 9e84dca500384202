package app.di2

import app.ptt5.AvailabilityViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** ModuleBlockD's definition of [AvailabilityViewModel]: AvailabilityViewModelFactory builds it. */
object AvailabilityViewModelDefinition : (Scope, ParametersHolder) -> AvailabilityViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder) =
        AvailabilityViewModelFactory.createInstance(scope, params) as AvailabilityViewModel
}
