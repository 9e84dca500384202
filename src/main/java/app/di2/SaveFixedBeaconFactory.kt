/*
 * Creates a SaveFixedBeaconUseCase from the scope's BeaconRepository and SchedulerProvider. This
 * is the same pair GetAllFixedBeaconsFactory passes, so both use cases are built over the same
 * repository type.
 */
package app.di2

import app.beacon.usecase.SaveFixedBeaconUseCase
import app.beacon7.BeaconRepository
import app.ui.base.SchedulerProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin `single` definition for [SaveFixedBeaconUseCase]. */
object SaveFixedBeaconFactory {
    fun createInstance(scope: Scope, parametersHolder: ParametersHolder): Any {
        return SaveFixedBeaconUseCase(
            scope.c(BeaconRepository::class, null, null),
            scope.c(SchedulerProvider::class, null, null),
        )
    }
}
