/*
 * Constructs a GetAllFixedBeaconsUseCase from the BeaconRepository and SchedulerProvider in the
 * scope. It passes the same two dependencies, in the same order, as SaveFixedBeaconFactory.
 */
package app.di2

import app.beacon.usecase.GetAllFixedBeaconsUseCase
import app.beacon7.BeaconRepository
import app.ui.base.SchedulerProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `single` definition for [GetAllFixedBeaconsUseCase]. */
object GetAllFixedBeaconsFactory {
    fun createInstance(scope: Scope, parametersHolder: ParametersHolder): Any {
        return GetAllFixedBeaconsUseCase(
            scope.c(BeaconRepository::class, null, null),
            scope.c(SchedulerProvider::class, null, null),
        )
    }
}
