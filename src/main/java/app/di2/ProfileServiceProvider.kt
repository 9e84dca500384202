/*
 * Builds an EmergencyCountdownUseCase whose only dependency is the scope's SchedulerProvider.
 */
package app.di2

import app.emergency10.EmergencyCountdownUseCase
import app.ui.base.SchedulerProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin `factory` definition for [EmergencyCountdownUseCase].
 */
internal object ProfileServiceProvider : Function2<Scope, ParametersHolder, EmergencyCountdownUseCase> {
    override fun invoke(scope: Scope, params: ParametersHolder): EmergencyCountdownUseCase {
        // Default, unqualified SchedulerProvider lookup; if none is declared it throws and the use
        // case is not created.
        val schedulerProvider = scope.get<SchedulerProvider>(SchedulerProvider::class, null, null)
        return EmergencyCountdownUseCase(schedulerProvider)
    }
}
